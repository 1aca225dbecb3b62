/*
 * Stores one friend link as user id, friend id and relationship number in table tb_friend, with
 * the friend and relationship fields also read from JSON keys cFriendId and iRelationship.
 */
package com.lorroren.safetycloud.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorroren.safetycloud.domain.base.BaseRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

@Table(name = "tb_friend")
public class Friend extends BaseRecord {
	 @Column(name = "user_id")
	 private String userId;
	 /**
	  * The unique column allows one row per friend id across the whole table, whatever the userId.
	  */
	 @Column(name = "friend_id",unique = true)
	 @JSONField(name = "cFriendId")
	 private String friendId;
	 @Column(name = "relation_ship")
	 @JSONField(name = "iRelationship")
	 private int relationship;
	
	
	 /**
	  * Declaring the three-argument constructor removes Java's implicit one, so this keeps
	  * no-argument creation available.
	  */
	 public Friend() {}
	 
	 public Friend(String userId, String friendId, int relationship) {
		 this.userId = userId;
		 this.friendId = friendId;
		 this.relationship = relationship;
	 }
	 
	 public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getFriendId() {
		return friendId;
	}
	
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	
	public int getRelationship() {
		return relationship;
	}
	
	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

}
