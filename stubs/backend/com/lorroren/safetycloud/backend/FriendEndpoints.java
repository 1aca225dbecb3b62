package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend endpoints: the caller's friend list (app users and bound devices) and the chat (Hyphenate)
 * accounts of users and groups. Parameter keys are those of the app's FriendOptReq and EasemobReq.
 */
final class FriendEndpoints {

    private FriendEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // The whole list with its version; the app replaces its stored list with it.
        routes.put("friendship/findfriendsListV2.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Integer> friends = c.state.friendships.get(me.id);
            if (friends != null) {
                for (Map.Entry<String, Integer> e : friends.entrySet()) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("cFriendId", e.getKey());
                    f.put("iRelationship", e.getValue());
                    list.add(f);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dataVer", String.valueOf(c.state.friendsVersion));
            m.put("result", list);
            return Answer.ok("", m);
        }));
        // ids: user ids split by "|" (or ","); each known account's chat id and password.
        routes.put("easemob/findEasemobUsers.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ids(c)) {
                CloudState.User u = c.state.users.get(id);
                if (u != null) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("easemobId", ("hxid" + u.id).toLowerCase());
                    m.put("easemobPwd", u.chatPassword);
                    list.add(m);
                }
            }
            return Answer.ok("", list);
        }));
        // ids: group ids; each known group's chat group id.
        routes.put("easemob/findEasemobGroups.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ids(c)) {
                CloudState.Group g = c.state.groups.get(id);
                if (g != null) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("groupId", g.id);
                    m.put("easemobId", g.easemobId);
                    list.add(m);
                }
            }
            return Answer.ok("", list);
        }));
    }

    /** The ids of an "ids" parameter, "a|b" or "a,b", without version suffixes. */
    static List<String> ids(Call c) {
        List<String> ids = new ArrayList<>();
        String all = c.param("ids");
        for (String item : all == null ? new String[0] : all.split("[|,]")) {
            if (!item.trim().isEmpty()) {
                ids.add(item.trim());
            }
        }
        return ids;
    }
}
