package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend endpoints: the caller's friend list (app users and bound devices), friend requests and
 * agreeing to them, deleting a friend (unbinding a device), handing a device to another user,
 * share tokens of an account, and the chat (Hyphenate) accounts of users and groups. Parameter
 * keys are those of the app's FriendOptReq and EasemobReq.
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
                    m.put("easemobId", CloudState.chatId(u.id));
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
        // friendId, type: 1 a request the other account has to agree to, 2 added at once.
        routes.put("friendship/sendFriendRequest.action", c -> c.withUser(me -> {
            String to = c.param("friendId");
            if (to == null || !c.state.users.containsKey(to)) {
                return Answer.fail("用户不存在");
            }
            if (to.equals(me.id)) {
                return Answer.fail("不能添加自己为好友");
            }
            Map<String, Integer> friends = c.state.friendships.get(me.id);
            if (friends != null && friends.containsKey(to)) {
                return Answer.fail("对方已是您的好友");
            }
            if (c.intParam("type", 1) == 2) {
                c.state.befriend(me.id, to, 0);
                return Answer.ok("添加成功", null);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("fromId", me.id);
            r.put("toId", to);
            r.put("time", LocalDateTime.now(CloudState.SERVER_ZONE).format(CloudState.DATE_TIME));
            c.state.friendRequests.add(r);
            return Answer.ok("好友申请已发送", null);
        }));
        // friendId: the account whose friend request the caller agrees to.
        routes.put("friendship/addFriend.action", c -> c.withUser(me -> {
            String from = c.param("friendId");
            if (!c.state.friendRequests.removeIf(r -> r.get("fromId").equals(from) && r.get("toId").equals(me.id))) {
                return Answer.fail("好友申请不存在");
            }
            c.state.befriend(me.id, from, 0);
            return Answer.ok("添加成功", null);
        }));
        // friendId: the friend and the caller leave each other's list; a device the caller is
        // guardian of is unbound: it leaves every list and group, and can be bound again.
        routes.put("friendship/deleteFriend.action", c -> c.withUser(me -> {
            String id = c.param("friendId");
            if (!isFriend(c, me, id)) {
                return Answer.fail("对方不是您的好友");
            }
            CloudState.User friend = c.state.users.get(id);
            if (!me.id.equals(friend.info.get("cGuardianId"))) {
                c.state.unfriend(me.id, id);
                return Answer.ok("删除成功", null);
            }
            friend.info.remove("cGuardianId");
            friend.version++;
            for (String other : new ArrayList<>(c.state.friendships.get(id).keySet())) {
                c.state.unfriend(other, id);
            }
            for (CloudState.Group g : c.state.groups.values()) {
                if (g.members.remove(id)) {
                    g.version++;
                }
            }
            return Answer.ok("解绑成功", null);
        }));
        // friendId: a friend of the caller. FriendOptReq has no field for the nickname itself, so
        // there is nothing to keep.
        routes.put("friendship/modifyNickname.action", c -> c.withUser(me ->
                isFriend(c, me, c.param("friendId")) ? Answer.ok("修改成功", null) : Answer.fail("对方不是您的好友")));
        // friendId: a device the caller is guardian of; userId: the account that becomes its
        // guardian. The device leaves the caller's list.
        routes.put("friendship/updateDeviceOwner.action", c -> c.withUser(me -> {
            CloudState.User device = c.state.users.get(c.param("friendId"));
            CloudState.User owner = c.state.users.get(c.param("userId"));
            if (device == null || !me.id.equals(device.info.get("cGuardianId"))) {
                return Answer.fail("不是您的设备");
            }
            if (owner == null || owner == me) {
                return Answer.fail("用户不存在");
            }
            c.state.unfriend(me.id, device.id);
            device.info.put("cGuardianId", owner.id);
            device.version++;
            c.state.befriend(owner.id, device.id, 1);
            return Answer.ok("转让成功", null);
        }));
        // userId: the caller or a friend (an app user or a device); a token of that account's share page.
        routes.put("friendship/userShare.action", c -> c.withUser(me -> {
            String id = c.param("userId");
            if (!me.id.equals(id) && !isFriend(c, me, id)) {
                return Answer.fail("用户不存在");
            }
            return GroupEndpoints.shareToken(c.state, id);
        }));
    }

    private static boolean isFriend(Call c, CloudState.User me, String id) {
        Map<String, Integer> friends = c.state.friendships.get(me.id);
        return id != null && friends != null && friends.containsKey(id);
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
