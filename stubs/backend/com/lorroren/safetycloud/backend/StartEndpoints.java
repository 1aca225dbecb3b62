package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints the app calls while it starts: server address config, system settings, app
 * abilities, splash ads; and the version check of the app's site (about → check for updates).
 */
final class StartEndpoints {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StartEndpoints() {
    }

    /** The server addresses, under ServerAddressConfig's JSON names: all of them on this stand-in. */
    static Map<String, Object> addresses() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("APP_SERVER", BackendStandIn.server("safecloud"));
        m.put("UPLOAD_SERVER", BackendStandIn.server("fileos"));
        m.put("NEXT_CONF_SERVER", BackendStandIn.server("fileos"));
        m.put("IMG_SERVER", BackendStandIn.server("img"));
        m.put("WEB_SHARE_SERVER", BackendStandIn.server("websafe"));
        m.put("WEB_CENTER_SERVER", BackendStandIn.server("webcenter"));
        m.put("NOTICE_SERVER", BackendStandIn.server("notice"));
        return m;
    }

    static void addTo(Map<String, Action> routes) {
        // ServerAddressConfigReq: environment, serverType. Every address names this stand-in.
        routes.put("serverConfig/findConfigByParam.action", c -> Answer.ok("", addresses()));
        // SystemConfigValueReq: the comma separated keys asked for; answers those that are set.
        routes.put("systemConfig/findSystemValueByKey.action", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            String keys = c.param("keys");
            if (keys == null) {
                m.putAll(c.state.systemValues);
            } else {
                for (String key : keys.split(",")) {
                    if (c.state.systemValues.containsKey(key.trim())) {
                        m.put(key.trim(), c.state.systemValues.get(key.trim()));
                    }
                }
            }
            return Answer.ok("", m);
        });
        routes.put("appAbility/findAppAbilitysV2.action", c -> {
            Map<String, Object> m = c.state.abilities.get(c.param("appCode"));
            return m == null ? Answer.fail("未知的应用") : Answer.ok("", m);
        });
        // The version check posts to a fixed address of the app's site (HttpLoader.appVersionCheckUrl, by server
        // type: test/android_inHouse.html, test/android_inHouse_sandbox.html, appstore/android.html), which reaches
        // this port through an HTTP proxy setting. The newest release, its apk at its address in the file store;
        // no result while none is published.
        Action versionCheck = c -> {
            if (c.state.release == null) {
                return Answer.ok("", null);
            }
            Map<String, Object> m = new LinkedHashMap<>(c.state.release);
            m.put("upgradeApp", BackendStandIn.server("img") + m.get("upgradeApp"));
            return Answer.ok("", m);
        };
        routes.put("android_inHouse.html", versionCheck);
        routes.put("android_inHouse_sandbox.html", versionCheck);
        routes.put("android.html", versionCheck);
        // The ads not yet ended, in the order they were added.
        routes.put("adInfo/getAdInfo.action", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            LocalDateTime now = LocalDateTime.now();
            for (Map<String, Object> ad : c.state.ads) {
                if (LocalDateTime.parse((String) ad.get("endDate"), DATE_TIME).isAfter(now)) {
                    list.add(ad);
                }
            }
            return Answer.ok("", list);
        });
    }
}
