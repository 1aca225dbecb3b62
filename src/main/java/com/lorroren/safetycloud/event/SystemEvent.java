/*
 * Event object for EventBus. eventType is public and has no setter, so subscribers read the field
 * directly. The group and user ids start null and are set after construction when an event
 * concerns a particular group or user.
 */
package com.lorroren.safetycloud.event;

/**
 * 通过 EventBus 发出的系统事件，eventType 为事件类型，例如 "refresh_group_member"、"user_info_change"
 */
public class SystemEvent {

    public String eventType;

    /** 相关的群组id */
    private String groupId;

    /** 相关的用户id */
    private String userId;

    public SystemEvent(String eventType) {
        this.eventType = eventType;
    }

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
