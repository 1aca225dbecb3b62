package com.lorroren.safetycloud.backend;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;
import com.lorroren.safetycloud.backend.CloudState.User;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Positions, fences and sign-ins: the last position of accounts, a day's track, the days of a month
 * with a track, the position of an alarm or a sign-in, an account's fences and their changes, a
 * device's sign-in history, positions the app uploads (SOS, report safe). Parameter keys are those
 * of the app's TrackActiveReq, TrackHistoryListReq, TrackHistoryReq, TrackMarkReq, FenceListReq,
 * FenceOptReq, FenceModifyReq, MessageSignInHistoryReq and UploadClientPositionReq.
 * Coordinates are kept as reported; gType (coordinate kind) is not converted.
 */
final class TrackEndpoints {

    /** sign-ins answered per page */
    private static final int PAGE = 20;

    private TrackEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // ids "a|b": the last position of each account that has one (TrackActiveVO's names).
        routes.put("track/findActiveTrackList.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : FriendEndpoints.ids(c)) {
                List<Map<String, Object>> track = c.state.positions.get(id);
                if (track != null && !track.isEmpty()) {
                    Map<String, Object> p = new LinkedHashMap<>(track.get(track.size() - 1));
                    p.put("id", id);
                    list.add(p);
                }
            }
            return Answer.ok("", list);
        }));
        // id, queryDate "yyyy-MM-dd": the positions of that day in the app's zone, oldest first.
        routes.put("track/findHistoryTrackList.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String day = c.param("queryDate");
            for (Map<String, Object> p : c.state.positions.getOrDefault(c.param("id"), Collections.emptyList())) {
                if (day != null && appTime(c, p).startsWith(day)) {
                    list.add(p);
                }
            }
            return Answer.ok("", list);
        }));
        // id, queryDate "yyyy-MM": the days of that month (in the app's zone, as above) with positions.
        routes.put("track/findTrackMark.action", c -> c.withUser(me -> {
            TreeSet<String> days = new TreeSet<>();
            String month = c.param("queryDate");
            for (Map<String, Object> p : c.state.positions.getOrDefault(c.param("id"), Collections.emptyList())) {
                String time = appTime(c, p);
                if (month != null && time.startsWith(month)) {
                    days.add(time.substring(0, 10));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dataList", new ArrayList<>(days));
            return Answer.ok("", m);
        }));
        // historyId: the account whose alarm is shown; its last position, with targetId (an alarm's applyId) that
        // position, or with messageId (one of its sign-ins) where and when it signed in; with its name, avatar and type.
        routes.put("track/findHistoryTrack.action", c -> c.withUser(me -> {
            User u = c.state.users.get(c.param("historyId"));
            List<Map<String, Object>> track = u == null ? Collections.emptyList() : c.state.positions.getOrDefault(u.id, Collections.emptyList());
            Map<String, Object> at = track.isEmpty() ? null : track.get(track.size() - 1);
            if (c.param("targetId") != null) {
                at = position(track, c.param("targetId"));
            }
            String time = at == null ? null : (String) at.get("dRcvTime");
            if (u != null && c.param("messageId") != null) {
                at = null;
                for (Map<String, Object> signIn : c.state.signIns.getOrDefault(u.id, Collections.emptyList())) {
                    if (signIn.get("id").equals(c.param("messageId"))) {
                        at = position(track, signIn.get("positionId"));
                        time = (String) signIn.get("dCreated");
                    }
                }
            }
            if (at == null) {
                return Answer.fail("暂无位置信息");
            }
            Map<String, Object> p = new LinkedHashMap<>(at);
            p.put("dRcvTime", time);
            p.put("id", u.id);
            p.put("cName", u.info.get("cName"));
            p.put("cAvatar", u.info.get("cAvatar"));
            p.put("iRegType", u.info.get("IRegType"));
            p.put("isLocation", true);
            return Answer.ok("", p);
        }));
        // ids "a|b": each account's alarm type, "" while it has none (TrackAlarmInfoVO's names).
        routes.put("track/findAlarmInfo.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : FriendEndpoints.ids(c)) {
                User u = c.state.users.get(id);
                if (u != null) {
                    Map<String, Object> alarm = new LinkedHashMap<>();
                    alarm.put("id", id);
                    alarm.put("alarmType", u.info.getOrDefault("alarmType", ""));
                    list.add(alarm);
                }
            }
            return Answer.ok("", list);
        }));
        // id: the watched account; its fences.
        routes.put("fence/findFenceList.action", c -> c.withUser(me ->
                Answer.ok("", c.state.fences.getOrDefault(c.param("id"), Collections.emptyList()))));
        // id: the watched account; name, lat, lon, radius: a new circular fence around that point.
        routes.put("fence/createUserFence.action", c -> c.withUser(me -> {
            String name = c.param("name");
            int radius = c.intParam("radius", 0);
            if (c.state.users.get(c.param("id")) == null || name == null || radius <= 0
                    || c.param("lat") == null || c.param("lon") == null) {
                return Answer.fail("参数错误");
            }
            c.state.addFence(c.param("id"), name, Double.parseDouble(c.param("lat")), Double.parseDouble(c.param("lon")), radius, null);
            return Answer.ok("创建成功", null);
        }));
        // id, fenceId: that fence, as a list of one.
        routes.put("fence/findDetailFenceById.action", c -> c.withUser(me -> {
            Map<String, Object> f = fence(c);
            return f == null ? Answer.fail("围栏不存在") : Answer.ok("", Collections.singletonList(f));
        }));
        // fenceId (and id, the watched account, when the app knows it), name, lat, lon, radius: the fence moved
        // and resized.
        routes.put("fence/updateUserFence.action", c -> c.withUser(me -> {
            Map<String, Object> f = fence(c);
            int radius = c.intParam("radius", 0);
            if (f == null) {
                return Answer.fail("围栏不存在");
            }
            if (c.param("name") == null || radius <= 0 || c.param("lat") == null || c.param("lon") == null) {
                return Answer.fail("参数错误");
            }
            f.put("cName", c.param("name"));
            f.put("iRadius", radius);
            f.put("iLat", Double.parseDouble(c.param("lat")));
            f.put("iLon", Double.parseDouble(c.param("lon")));
            return Answer.ok("修改成功", null);
        }));
        // id, fenceId, name
        routes.put("fence/modifyFenceName.action", c -> c.withUser(me -> {
            Map<String, Object> f = fence(c);
            if (f == null || c.param("name") == null) {
                return Answer.fail(f == null ? "围栏不存在" : "参数错误");
            }
            f.put("cName", c.param("name"));
            return Answer.ok("修改成功", null);
        }));
        // fenceId (and id when the app knows it)
        routes.put("fence/deleteUserFence.action", c -> c.withUser(me -> {
            Map<String, Object> f = fence(c);
            if (f == null) {
                return Answer.fail("围栏不存在");
            }
            for (List<Map<String, Object>> watched : c.state.fences.values()) {
                watched.remove(f);
            }
            return Answer.ok("删除成功", null);
        }));
        // optId: the device; without id the newest page, else the page older (historyOrNewest 1)
        // or newer (2) than that sign-in.
        routes.put("message/findSighInHistory.action", c -> c.withUser(me -> {
            List<Map<String, Object>> all = c.state.signIns.getOrDefault(c.param("optId"), Collections.emptyList());
            int from = 0;
            int to = Math.min(PAGE, all.size());
            String id = c.param("id");
            for (int i = 0; id != null && i < all.size(); i++) {
                if (id.equals(all.get(i).get("id"))) {
                    boolean older = c.intParam("historyOrNewest", 1) == 1;
                    from = older ? i + 1 : Math.max(0, i - PAGE);
                    to = older ? Math.min(all.size(), i + 1 + PAGE) : i;
                }
            }
            return Answer.ok("", new ArrayList<>(all.subList(from, to)));
        }));
        // lat, lon, sos (1 SOS, 2 report safe), optId and type (1 a friend, 2 a group), content:
        // where the app's user is, sent for a purpose; a report to a group goes to its members. An SOS is
        // also the user's position, where its SOS alarm (400_3_1) is raised; without content the server names
        // the place, as the maps stand-in does: by the point's own text.
        routes.put("track/uploadClientPositioning.action", c -> c.withUser(me -> {
            if (c.param("lat") == null || c.param("lon") == null) {
                return Answer.fail("位置不能为空");
            }
            if (c.intParam("type", 0) == 2) {
                CloudState.Group g = c.state.groups.get(c.param("optId"));
                if (g == null || !g.members.contains(me.id)) {
                    return Answer.fail("群组不存在");
                }
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("userId", me.id);
            p.put("optId", c.param("optId"));
            p.put("type", c.intParam("type", 0));
            p.put("sos", c.intParam("sos", 0));
            p.put("lat", Double.parseDouble(c.param("lat")));
            p.put("lon", Double.parseDouble(c.param("lon")));
            p.put("content", c.param("content"));
            p.put("time", LocalDateTime.now(CloudState.SERVER_ZONE).format(CloudState.DATE_TIME));
            c.state.clientPositions.add(p);
            if (c.intParam("sos", 0) == 1) {
                Object battery = me.info.getOrDefault("iBattery", 0);
                String road = c.param("content") != null ? c.param("content") : new RegeocodeAddress(
                        new LatLonPoint((Double) p.get("lat"), (Double) p.get("lon"))).getFormatAddress();
                Map<String, Object> at = c.state.reportPosition(me.id, (Double) p.get("lat"), (Double) p.get("lon"),
                        ((Number) battery).intValue(), road, false);
                String name = (String) me.info.get("cName");
                c.state.raiseAlarm(me, "400_3_1", (String) at.get("id"), "紧急求助", name + "发出求助", name + " sent an SOS");
            }
            return Answer.ok("发送成功", null);
        }));
    }

    /** When the position was received, in the app's zone (secondsFromGMT, the server's own GMT+8 when not sent). */
    private static String appTime(Call c, Map<String, Object> p) {
        ZoneOffset appZone = ZoneOffset.ofTotalSeconds(c.intParam("secondsFromGMT", CloudState.SERVER_ZONE.getTotalSeconds()));
        return LocalDateTime.parse((String) p.get("dRcvTime"), CloudState.DATE_TIME).atOffset(CloudState.SERVER_ZONE)
                .withOffsetSameInstant(appZone).format(CloudState.DATE_TIME);
    }

    /** The position of the track with this id, null when there is none. */
    private static Map<String, Object> position(List<Map<String, Object>> track, Object id) {
        for (Map<String, Object> p : track) {
            if (p.get("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The fence fenceId, among the fences of the account id when that is sent; null when there is none. */
    private static Map<String, Object> fence(Call c) {
        for (Map.Entry<String, List<Map<String, Object>>> watched : c.state.fences.entrySet()) {
            for (Map<String, Object> f : watched.getValue()) {
                if (f.get("id").equals(c.param("fenceId")) && (c.param("id") == null || c.param("id").equals(watched.getKey()))) {
                    return f;
                }
            }
        }
        return null;
    }
}
