package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;
import com.lorroren.safetycloud.backend.CloudState.Group;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Group endpoints: the groups of the caller (or of a device), their details and their members.
 * Parameter keys are those of the app's GroupMyselfReq, GroupDetailReq and GroupMemberReq;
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
