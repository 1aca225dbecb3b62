package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;
import com.lorroren.safetycloud.backend.CloudState.Group;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Group endpoints: the groups of the caller (or of a device), their details and their members;
 * making, editing, leaving and dismissing a group, adding and removing members, joining by a share
 * token. Parameter keys are those of the app's GroupMyselfReq, GroupDetailReq, GroupMemberReq,
 * GroupCreateReq, GroupAddMemberReq, GroupDelReq, GroupDelMemberReq, GroupUpdateInfoReq and
 * GroupUpdateRescueReq;
 * groupIds is "id,dataVer|id,dataVer", and only groups changed since that version are answered.
 */
final class GroupEndpoints {

    private GroupEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // deviceId: the groups that device is in; without it, the caller's groups.
        routes.put("friendgroup/getGroupList.action", c -> c.withUser(me -> {
            String who = c.param("deviceId") == null ? me.id : c.param("deviceId");
            List<String> ids = new ArrayList<>();
            for (Group g : c.state.groups.values()) {
                if (g.members.contains(who)) {
                    ids.add(g.id);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupList", ids);
            return Answer.ok("", m);
        }));
        // One {"result": detail} per group asked for, under GroupDetail's JSON names.
        routes.put("friendgroup/getGroup.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Group g : changedGroups(c)) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", g.id);
                d.put("cGuardianId", g.ownerId);
                d.put("groupName", g.name);
                d.put("memberNum", g.members.size());
                d.put("commentNum", 0);
                d.put("dEndTime", g.endTime);
                d.put("targetName", g.targetName);
                d.put("iLon", g.lon);
                d.put("iLat", g.lat);
                d.put("rescueType", g.rescueType);
                d.put("easemobId", g.easemobId);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("result", d);
                list.add(item);
            }
            return Answer.ok("", list);
        }));
        // One {groupId, dataVer, result: [{userId}]} per group asked for.
        routes.put("friendgroup/findgroupMemberListV3.action", c -> c.withUser(me -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Group g : changedGroups(c)) {
                List<Map<String, Object>> members = new ArrayList<>();
                for (String id : g.members) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userId", id);
                    members.add(m);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("groupId", g.id);
                item.put("dataVer", String.valueOf(g.version));
                item.put("result", members);
                list.add(item);
            }
            return Answer.ok("", list);
        }));
        // groupName, userIds "a|b" (besides the caller), endTime, and a tagged place (targetName,
        // targetAddress, lat, lon) when one was picked: a new group owned by the caller.
        routes.put("friendgroup/addGroup.action", c -> c.withUser(me -> {
            if (c.param("groupName") == null) {
                return Answer.fail("群组名称不能为空");
            }
            List<String> ids = new ArrayList<>();
            for (String id : c.param("userIds") == null ? new String[0] : c.param("userIds").split("\\|")) {
                if (!id.trim().isEmpty() && c.state.users.containsKey(id.trim())) {
                    ids.add(id.trim());
                }
            }
            Group g = c.state.addGroup(me, c.param("groupName"), ids.toArray(new String[0]));
            g.endTime = c.param("endTime");
            setTarget(c, g);
            return Answer.ok("创建成功", null);
        }));
        // groupIds "g1|g2", userIds "a|b": each account joins each of the caller's groups (a
        // member already there stays once).
        routes.put("friendgroup/addGroupMember.action", c -> c.withUser(me -> {
            String groupIds = c.param("groupIds");
            String userIds = c.param("userIds");
            if (groupIds == null || userIds == null) {
                return Answer.fail("参数错误");
            }
            List<Group> groups = new ArrayList<>();
            for (String id : groupIds.split("\\|")) {
                Group g = c.state.groups.get(id.trim());
                if (g == null || !g.members.contains(me.id)) {
                    return Answer.fail("群组不存在");
                }
                groups.add(g);
            }
            for (String id : userIds.split("\\|")) {
                if (!c.state.users.containsKey(id.trim())) {
                    return Answer.fail("用户不存在");
                }
            }
            for (Group g : groups) {
                for (String id : userIds.split("\\|")) {
                    if (!g.members.contains(id.trim())) {
                        g.members.add(id.trim());
                    }
                }
                g.version++;
            }
            return Answer.ok("添加成功", null);
        }));
        // groupId: a group of the caller; a token of its share page, one that lets whoever opens it
        // join (as the group's QR card's token does).
        routes.put("friendgroup/groupShare.action", c -> c.withUser(me -> {
            Group g = c.state.groups.get(c.param("groupId"));
            if (g == null || !g.members.contains(me.id)) {
                return Answer.fail("群组不存在");
            }
            return shareToken(c.state, g.id);
        }));
        // groupId, deviceId: the caller's device leaves the group; without deviceId the owner
        // dismisses the group and any other member leaves it.
        routes.put("friendgroup/deleteGroup.action", c -> c.withUser(me -> {
            Group g = c.state.groups.get(c.param("groupId"));
            String leaving = c.param("deviceId") == null ? me.id : c.param("deviceId");
            if (g == null || !g.members.contains(leaving)) {
                return Answer.fail("群组不存在");
            }
            if (!leaving.equals(me.id) && !me.id.equals(c.state.users.get(leaving).info.get("cGuardianId"))) {
                return Answer.fail("不是您的设备");
            }
            if (leaving.equals(g.ownerId)) {
                c.state.groups.remove(g.id);
                c.state.shareTokens.values().removeIf(g.id::equals);
                return Answer.ok("群组已解散", null);
            }
            g.members.remove(leaving);
            g.version++;
            return Answer.ok("已退出群组", null);
        }));
        // groupId, userId: the owner takes a member (not himself) out of the group.
        routes.put("friendgroup/deleteMember.action", c -> asOwner(c, (me, g) -> {
            String id = c.param("userId");
            if (id == null || id.equals(me.id) || !g.members.remove(id)) {
                return Answer.fail("该用户不在群组中");
            }
            g.version++;
            return Answer.ok("删除成功", null);
        }));
        // groupId: the owner removes the group's tagged place.
        routes.put("friendgroup/deleteTarget.action", c -> asOwner(c, (me, g) -> {
            g.targetName = null;
            g.targetAddress = null;
            g.lat = 0;
            g.lon = 0;
            g.version++;
            return Answer.ok("删除成功", null);
        }));
        // groupId and what GroupUpdateInfoReq sent of groupName, endTime and the tagged place.
        routes.put("friendgroup/updateGroupInfo.action", c -> asOwner(c, (me, g) -> {
            if (c.param("groupName") != null) {
                g.name = c.param("groupName");
            }
            if (c.param("endTime") != null) {
                g.endTime = c.param("endTime");
            }
            setTarget(c, g);
            g.version++;
            return Answer.ok("修改成功", null);
        }));
        // groupId, rescueType: 2 emergency mode on, 1 off.
        routes.put("friendgroup/updateRescueType.action", c -> asOwner(c, (me, g) -> {
            int type = c.intParam("rescueType", 0);
            if (type != 1 && type != 2) {
                return Answer.fail("参数错误");
            }
            g.rescueType = type;
            g.version++;
            return Answer.ok(type == 2 ? "紧急模式已开启" : "紧急模式已关闭", null);
        }));
        // tokenId: of a group's QR card or share page; the caller joins that group.
        routes.put("friendgroup/addShareGroup.action", c -> c.withUser(me -> {
            Group g = c.state.groups.get(c.state.shareTokens.get(c.param("tokenId")));
            if (g == null) {
                return Answer.fail("二维码已失效");
            }
            if (!g.members.contains(me.id)) {
                g.members.add(me.id);
                g.version++;
            }
            return Answer.ok("加入成功", null);
        }));
    }

    /** A new token of the share page of a group or an account (its id); ShareTokenResp's answer. */
    static Answer shareToken(CloudState state, String id) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.shareTokens.put(token, id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tokenId", token);
        return Answer.ok("", m);
    }

    /** Runs the action for the caller on the group of "groupId" when the caller owns it; only the owner changes a group. */
    private static Answer asOwner(Call c, BiFunction<CloudState.User, Group, Answer> action) {
        return c.withUser(me -> {
            Group g = c.state.groups.get(c.param("groupId"));
            return g != null && g.ownerId.equals(me.id) ? action.apply(me, g) : Answer.fail("只有群主可以修改群组");
        });
    }

    /** The tagged place (targetName, targetAddress, lat, lon) when the request names one. */
    private static void setTarget(Call c, Group g) {
        if (c.param("targetName") != null) {
            g.targetName = c.param("targetName");
            g.targetAddress = c.param("targetAddress");
            g.lat = Double.parseDouble(c.param("lat"));
            g.lon = Double.parseDouble(c.param("lon"));
        }
    }

    /** The known groups of "groupIds" whose version is above the one given. */
    private static List<Group> changedGroups(Call c) {
        List<Group> list = new ArrayList<>();
        String all = c.param("groupIds");
        for (String item : all == null ? new String[0] : all.split("\\|")) {
            String[] idVer = item.split(",");
            Group g = c.state.groups.get(idVer[0].trim());
            int ver = idVer.length > 1 && !idVer[1].trim().isEmpty() ? Integer.parseInt(idVer[1].trim()) : 0;
            if (g != null && g.version > ver) {
                list.add(g);
            }
        }
        return list;
    }
}
