package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;
import com.lorroren.safetycloud.backend.CloudState.DeviceData;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A device's settings as the app reads and saves them: locating mode, alarm clocks, silent time,
 * whitelist, family numbers, remote vibrate, fall alarm; its steps today; and the commands sent to it
 * (kept in DeviceData.commands as the device receives them). The device is named by the parameter key of
 * the app's request (DeviceStatusReq / ModelSmsReq optId, ClockOptReq / SilenceOptReq / LoveTelReq /
 * VibrateOptReq / CmdReq cGuardianId, WhitelistOptReq guardianId).
 */
final class DeviceEndpoints {

    private DeviceEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // locationType 2: the locating modes with the device's current one (values is JSON text, blank when none
        // is offered).
        routes.put("device/findPositionStatus.action", c -> withDevice(c, "optId", d -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("values", c.state.locatingModes.isEmpty() ? "" : BackendStandIn.json(c.state.locatingModes));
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

        // A clock without id is new; one with an id is changed in the fields the app sends.
        routes.put("clock/saveClockV2.action", c -> withDevice(c, "cGuardianId", d -> {
            Map<String, Object> clock;
            if (c.param("id") == null) {
                clock = new LinkedHashMap<>();
                clock.put("id", c.state.newId("C"));
                d.clocks.add(clock);
            } else {
                clock = find(d.clocks, "id", c.param("id"));
                if (clock == null) {
                    return Answer.fail("闹钟不存在");
                }
            }
            for (String key : new String[] {"cTime", "cWeek", "cUrl", "cRemark"}) {
                if (c.params.containsKey(key)) {
                    clock.put(key, c.params.get(key));
                }
            }
            for (String key : new String[] {"iState", "iMode"}) {
                if (c.param(key) != null) {
                    clock.put(key, c.intParam(key, 0));
                }
            }
            return Answer.ok("保存成功", null);
        }));
        routes.put("clock/delete.action", c -> withDevice(c, "cGuardianId", d -> {
            Map<String, Object> clock = find(d.clocks, "id", c.param("id"));
            if (clock == null) {
                return Answer.fail("闹钟不存在");
            }
            d.clocks.remove(clock);
            return Answer.ok("删除成功", null);
        }));
        // Only the state when the times or days are left out (turning it off keeps them).
        routes.put("silence/saveSilence.action", c -> withDevice(c, "cGuardianId", d -> {
            if (d.silence == null) {
                d.silence = new LinkedHashMap<>();
            }
            for (String key : new String[] {"cWeek", "cBeginTime", "cEndTime"}) {
                if (c.param(key) != null) {
                    d.silence.put(key, c.param(key));
                }
            }
            d.silence.put("iState", c.intParam("iState", 2));
            return Answer.ok("", cmdResp(null));
        }));
        // tels: "name::tel|name::tel", empty clears the list.
        routes.put("whitelist/saveWhiteLists.action", c -> withDevice(c, "guardianId", d -> {
            d.whitelist.clear();
            for (String entry : split(c.param("tels"), "\\|")) {
                String[] nameTel = entry.split("::", -1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", nameTel[0]);
                m.put("tel", nameTel.length > 1 ? nameTel[1] : "");
                d.whitelist.add(m);
            }
            return Answer.ok("", cmdResp(null));
        }));
        // cTels: "tel|name,tel|name", empty clears the list.
        routes.put("loveTels/saveLoveTels.action", c -> withDevice(c, "cGuardianId", d -> {
            d.loveTels.clear();
            for (String entry : split(c.param("cTels"), ",")) {
                String[] telName = entry.split("\\|", -1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tel", telName[0]);
                m.put("name", telName.length > 1 ? telName[1] : "");
                d.loveTels.add(m);
            }
            return Answer.ok("", cmdResp(null));
        }));
        routes.put("vibrate/saveVibrate.action", c -> withDevice(c, "cGuardianId", d -> {
            int seconds = c.intParam("iDuration", 0);
            if (!c.state.vibrateDurations.contains(seconds)) {
                return Answer.fail("振动时长无效");
            }
            d.vibrateDuration = seconds;
            return Answer.ok("", cmdResp(null));
        }));
        // The watch is told over the network to vibrate for its set duration; no SMS needed.
        routes.put("cmds/vibrate.action", c -> withDevice(c, "cGuardianId", d -> {
            Map<String, Object> cmd = command(d, "vibrate");
            cmd.put("iDuration", d.vibrateDuration);
            return Answer.ok("", cmdResp(null));
        }));
        // The watch calls the caller's phone back, to be listened in on.
        routes.put("cmds/listen.action", c -> withDevice(c, "cGuardianId", d -> {
            command(d, "listen").put("tel", c.user().info.get("cTel"));
            return Answer.ok("", cmdResp(null));
        }));
        routes.put("cmds/shutdown.action", c -> withDevice(c, "cGuardianId", d -> {
            command(d, "shutdown");
            return Answer.ok("", cmdResp(null));
        }));
        // A command in the watch's own SMS syntax ("*default#" ...), uploaded as the file filedata; the watch
        // runs it as sent.
        routes.put("cmds/customerCmds.action", c -> withDevice(c, "cGuardianId", d -> {
            byte[] file = c.files.get("filedata");
            String text = file != null ? new String(file, StandardCharsets.UTF_8) : c.param("filedata");
            if (text == null || text.trim().isEmpty()) {
                return Answer.fail("指令不能为空");
            }
            command(d, "custom").put("content", text.trim());
            return Answer.ok("", cmdResp(null));
        }));
        // The steps of the walks the device reported today (the server's day).
        routes.put("device/findSteps.action", c -> withDevice(c, "optId", d -> {
            String today = LocalDate.now(CloudState.SERVER_ZONE).toString();
            long steps = 0;
            for (Map<String, Object> walk : d.sports) {
                if (((String) walk.get("dBeginTime")).startsWith(today)) {
                    steps += ((Number) walk.get("iSteps")).longValue();
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("steps", steps);
            return Answer.ok("", m);
        }));
        // status 1: the device alarms when its wearer falls, 2: it does not.
        routes.put("device/findFallDownStatus.action", c -> withDevice(c, "optId", d -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", d.fallAlarm);
            return Answer.ok("", m);
        }));
        routes.put("device/updateFallDownStatus.action", c -> withDevice(c, "optId", d -> {
            int status = c.intParam("status", 0);
            if (status != 1 && status != 2) {
                return Answer.fail("参数错误");
            }
            d.fallAlarm = status;
            return Answer.ok("设置成功", null);
        }));
        // code "0": the watch measures the heart rate now and uploads it, "1": the blood pressure.
        routes.put("cmds/uploadStateCmd.action", c -> withDevice(c, "cGuardianId", d -> {
            String code = c.param("code");
            if (!"0".equals(code) && !"1".equals(code)) {
                return Answer.fail("参数错误");
            }
            command(d, "0".equals(code) ? "measureHeartRate" : "measureBloodPressure");
            return Answer.ok("", cmdResp(null));
        }));
        // The watch is told the range (low, high) outside which it alarms; the answer's message is shown.
        routes.put("healthCmd/sendHeartRate.action", c -> withDevice(c, "guardianId", d -> threshold(c, d, "heartRateThreshold")));
        routes.put("healthCmd/sendBloodPressure.action", c -> withDevice(c, "guardianId", d -> threshold(c, d, "bloodPressureThreshold")));
        // md5: the device's serial number. Not bound yet: state 0 (iChangeSim 2 when its phone number must be
        // typed in); bound: state 1 with its guardian's id.
        // Asked by a signed-in user or, on the login screen, by one who binds the device to sign in.
        routes.put("device/checkDeviceV2.action", c -> {
            CloudState.User device = byMd5(c.state, c.param("md5"));
            if (device == null) {
                return Answer.fail("设备不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", device.info.get("cGuardianId"));
            m.put("iChangeSim", device.info.get("cTel") == null ? 2 : 1);
            return device.info.get("cGuardianId") == null ? new Answer(0, 0, "", m) : new Answer(1, 1, "该设备已被绑定", m);
        });
        // sn: the device's serial number; binds it to the caller with the profile sent; answers the device's id.
        routes.put("device/registerDevice.action", c -> c.withUser(me -> {
            CloudState.User device = byMd5(c.state, c.param("sn"));
            String error = bindError(device, c.intParam("IRegType", 0));
            if (error != null) {
                return Answer.fail(error);
            }
            bind(c, device, me);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", device.id);
            return Answer.ok("绑定成功", m);
        }));
        // The SMS that sets a device's locating: type 1 locate now (time 0) or for a while, 2 the
        // locating interval (time in seconds, one of the locating modes). optId may name several
        // devices joined by "|".
        routes.put("model/getSMSCode.action", c -> c.withUser(me -> {
            for (String id : split(c.param("optId"), "\\|")) {
                CloudState.User device = c.state.users.get(id);
                if (device == null || device.info.get("cGuardianId") == null) {
                    return Answer.fail("设备不存在");
                }
            }
            int type = c.intParam("type", 0);
            int time = c.intParam("time", -1);
            Map<String, Object> m = new LinkedHashMap<>();
            if (type == 1 && time >= 0) {
                m.put("SMS", "*locate#" + time + "#");
            } else if (type == 2 && locatingMode(c.state, time) != null) {
                m.put("SMS", "*freq#" + time + "#");
            } else {
                return Answer.fail("参数错误");
            }
            return Answer.ok("", m);
        }));
        // type 2: the device now locates at the interval (time) sent to it.
        routes.put("model/updateModel.action", c -> withDevice(c, "optId", d -> {
            if (c.intParam("type", 0) != 2) {
                return Answer.fail("参数错误");
            }
            Map<String, Object> mode = locatingMode(c.state, c.intParam("time", -1));
            if (mode == null) {
                return Answer.fail("定位模式不存在");
            }
            d.locatingMode = (Integer) mode.get("value");
            return Answer.ok("已切换为" + mode.get("title"), null);
        }));
    }

    /** The first record whose key has the value, or null. */
    private static Map<String, Object> find(List<Map<String, Object>> records, String key, String value) {
        for (Map<String, Object> r : records) {
            if (String.valueOf(r.get(key)).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** Why the device can't be bound as that type (1-4), or null when it can. */
    static String bindError(CloudState.User device, int regType) {
        if (device == null) {
            return "设备不存在";
        }
        if (device.info.get("cGuardianId") != null) {
            return "该设备已被绑定";
        }
        return regType < 1 || regType > 4 ? "参数错误" : null;
    }

    /**
     * Binds the device to its guardian with the profile the call sends: IRegType, cName (a pet's name may come
     * as nickname), cTel, cFirstConName, cFirstConTel, guaGender.
     */
    static void bind(Call c, CloudState.User device, CloudState.User guardian) {
        device.info.put("IRegType", c.intParam("IRegType", 0));
        String name = c.param("cName") != null ? c.param("cName") : c.param("nickname");
        if (name != null) {
            device.info.put("cName", name);
        }
        for (String key : new String[] {"cTel", "cFirstConName", "cFirstConTel"}) {
            if (c.param(key) != null) {
                device.info.put(key, c.param(key));
            }
        }
        device.info.put("guaGender", c.intParam("guaGender", 0));
        device.info.put("cGuardianId", guardian.id);
        device.version++;
        c.state.befriend(guardian.id, device.id, 1);
    }

    /** The device account of that serial number (md5, in any case), or null. */
    static CloudState.User byMd5(CloudState state, String md5) {
        for (CloudState.User u : state.users.values()) {
            if (md5 != null && md5.equalsIgnoreCase((String) u.info.get("cMd5"))) {
                return u;
            }
        }
        return null;
    }

    /** The parts of the text between the separators (a regex); none for a blank text. */
    private static String[] split(String text, String regex) {
        return text == null ? new String[0] : text.split(regex);
    }

    /** The locating mode of that many seconds, or null. */
    private static Map<String, Object> locatingMode(CloudState state, int seconds) {
        for (Map<String, Object> m : state.locatingModes) {
            if (Integer.valueOf(seconds).equals(m.get("value"))) {
                return m;
            }
        }
        return null;
    }

    /** A CmdResp: the SMS the app must pass on to the device, null when the server reached it. */
    private static Map<String, Object> cmdResp(String sms) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cmd", sms);
        return m;
    }

    /** Sends a health threshold (low, high) to the device. */
    private static Answer threshold(Call c, DeviceData d, String code) {
        int low = c.intParam("low", -1);
        int high = c.intParam("high", -1);
        if (low < 0 || high < low) {
            return Answer.fail("阈值无效");
        }
        Map<String, Object> cmd = command(d, code);
        cmd.put("low", low);
        cmd.put("high", high);
        return Answer.ok("设置成功", null);
    }

    /** Records a command as the device receives it; the caller adds its values. */
    private static Map<String, Object> command(DeviceData d, String code) {
        Map<String, Object> cmd = new LinkedHashMap<>();
        cmd.put("code", code);
        cmd.put("time", LocalDateTime.now().format(CloudState.DATE_TIME));
        d.commands.add(cmd);
        return cmd;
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
