package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;
import com.lorroren.safetycloud.backend.CloudState.DeviceData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A device's settings as the app reads them: locating mode, alarm clocks, silent time,
 * whitelist, family numbers, remote vibrate. The device is named by the parameter key of the
 * app's request (DeviceStatusReq optId, ClockOptReq / SilenceOptReq / LoveTelReq / VibrateOptReq
 * cGuardianId, WhitelistOptReq guardianId).
 */
final class DeviceEndpoints {

    private DeviceEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // locationType 2: the locating modes with the device's current one (values is JSON text).
        routes.put("device/findPositionStatus.action", c -> withDevice(c, "optId", d -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("values", BackendStandIn.json(c.state.locatingModes));
            m.put("defaultValue", String.valueOf(d.locatingMode));
            return Answer.ok("", m);
        }));
        routes.put("clock/findInfosV2.action", c -> withDevice(c, "cGuardianId", d -> Answer.ok("", d.clocks)));
        // No silent time yet: a success without result.
        routes.put("silence/findInfos.action", c -> withDevice(c, "cGuardianId", d -> Answer.ok("", d.silence)));
        routes.put("whitelist/findWhiteListById.action", c -> withDevice(c, "guardianId", d -> Answer.ok("", d.whitelist)));
        // cTels: "tel|name,tel|name"
        routes.put("loveTels/findInfos.action", c -> withDevice(c, "cGuardianId", d -> {
            StringBuilder tels = new StringBuilder();
            for (Map<String, Object> t : d.loveTels) {
                tels.append(tels.length() > 0 ? "," : "").append(t.get("tel")).append('|').append(t.get("name"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.param("cGuardianId"));
            m.put("cTels", tels.toString());
            return Answer.ok("", m);
        }));
        // The durations offered, the device's current one checked.
        routes.put("vibrate/findInfos.action", c -> withDevice(c, "cGuardianId", d -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int seconds : c.state.vibrateDurations) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("iDuration", seconds);
                m.put("checked", seconds == d.vibrateDuration);
                list.add(m);
            }
            return Answer.ok("", list);
        }));
    }

    /** Runs the action for a signed-in caller and the device named by the key, which must be a device. */
    static Answer withDevice(Call c, String key, Function<DeviceData, Answer> action) {
        return c.withUser(me -> {
            CloudState.User device = c.state.users.get(c.param(key));
            if (device == null || device.info.get("cGuardianId") == null) {
                return Answer.fail("设备不存在");
            }
            return action.apply(c.state.device(device.id));
        });
    }
}
