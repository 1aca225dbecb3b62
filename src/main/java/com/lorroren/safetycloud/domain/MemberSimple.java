/*
 * Sugar ORM row linking a user id to a group id in table tb_group_member. Only userId has a
 * getter, so groupId can be written from here but not read back.
 */
package com.lorroren.safetycloud.domain;

import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

/**
 * 群组成员，本地按群组保存（见 GroupMemberDao）。JSON 里只带 userId，groupId 在保存时写入。
 */
@Table(name = "tb_group_member")
public class MemberSimple extends BaseRecord {

    @Column(name = "group_id")
    private String groupId;

    @Column(name = "user_id")
    private String userId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
