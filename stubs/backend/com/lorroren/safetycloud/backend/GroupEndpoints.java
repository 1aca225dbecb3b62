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

/**
 * Group endpoints: the groups of the caller (or of a device), their details and their members;
 * making a group and adding members. Parameter keys are those of the app's GroupMyselfReq,
 * GroupDetailReq, GroupMemberReq, GroupCreateReq and GroupAddMemberReq;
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
            if (c.param("targetName") != null) {
                g.targetName = c.param("targetName");
                g.targetAddress = c.param("targetAddress");
                g.lat = Double.parseDouble(c.param("lat"));
                g.lon = Double.parseDouble(c.param("lon"));
            }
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
            String token = UUID.randomUUID().toString().replace("-", "");
            c.state.shareTokens.put(token, g.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tokenId", token);
            return Answer.ok("", m);
        }));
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
