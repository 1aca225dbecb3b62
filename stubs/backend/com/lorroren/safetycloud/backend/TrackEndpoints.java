package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.CloudState.User;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Positions, fences and sign-ins: the last position of accounts, a day's track, the position of
 * an alarm, an account's fences, a device's sign-in history, positions the app uploads (SOS,
 * report safe). Parameter keys are those of the app's TrackActiveReq, TrackHistoryListReq,
 * TrackHistoryReq, FenceListReq, MessageSignInHistoryReq and UploadClientPositionReq.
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
        // id, queryDate "yyyy-MM-dd": the positions of that day in the app's zone (secondsFromGMT, the
        // server's own GMT+8 when not sent), oldest first.
        routes.put("track/findHistoryTrackList.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String day = c.param("queryDate");
            ZoneOffset appZone = ZoneOffset.ofTotalSeconds(c.intParam("secondsFromGMT", CloudState.SERVER_ZONE.getTotalSeconds()));
            for (Map<String, Object> p : c.state.positions.getOrDefault(c.param("id"), Collections.emptyList())) {
                String time = LocalDateTime.parse((String) p.get("dRcvTime"), CloudState.DATE_TIME).atOffset(CloudState.SERVER_ZONE)
                        .withOffsetSameInstant(appZone).format(CloudState.DATE_TIME);
                if (day != null && time.startsWith(day)) {
                    list.add(p);
                }
            }
            return Answer.ok("", list);
        }));
        // historyId: the account whose alarm is shown; its last position with its name, avatar and type.
        routes.put("track/findHistoryTrack.action", c -> c.withUser(me -> {
            User u = c.state.users.get(c.param("historyId"));
            List<Map<String, Object>> track = u == null ? null : c.state.positions.get(u.id);
            if (track == null || track.isEmpty()) {
                return Answer.fail("暂无位置信息");
            }
            Map<String, Object> p = new LinkedHashMap<>(track.get(track.size() - 1));
            p.put("id", u.id);
            p.put("cName", u.info.get("cName"));
            p.put("cAvatar", u.info.get("cAvatar"));
            p.put("iRegType", u.info.get("IRegType"));
            p.put("isLocation", true);
            return Answer.ok("", p);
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
            for (Map<String, Object> f : c.state.fences.getOrDefault(c.param("id"), Collections.emptyList())) {
                if (f.get("id").equals(c.param("fenceId"))) {
                    return Answer.ok("", Collections.singletonList(f));
                }
            }
            return Answer.fail("围栏不存在");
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
        // where the app's user is, sent for a purpose; a report to a group goes to its members.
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
            return Answer.ok("发送成功", null);
        }));
    }
}
