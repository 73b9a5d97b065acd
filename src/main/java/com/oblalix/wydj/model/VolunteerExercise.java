/*
 * Serializable record of one activity entry and a user's relation to it, kept entirely as strings,
 * including times, coordinates and states, with plain getters and setters. No value is parsed or
 * checked here, so callers must convert coordinates or times themselves and handle null for any
 * field never set.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class VolunteerExercise implements Serializable{
	/**
	 * A fixed id keeps serialized copies readable after field changes that Java serialization
	 * tolerates; changing it makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String UserName ; //名字
	private String aid ;  //活动id
	private String Name ;
	private String ActTime ;
	private String ActAddRess ;
	/**
	 * Coordinates stay text; an empty or non-numeric value only fails where a caller parses it.
	 */
	private String xPoint ;
	private String yPoint ;
	private String TypeName ;
	private String createDate ; //时间
	private String unitGuid ;
	private String userGuid ; //用户id
	/**
	 * Stored as the raw string received; no allowed values are defined here.
	 */
	private String checkState ; //是否签到
	private String ActStateName ;
	private String ActState;
	
	public String getActStateName() {
		return ActStateName;
	}
	public void setActStateName(String actStateName) {
		ActStateName = actStateName;
	}
	public String getActState() {
		return ActState;
	}
	public void setActState(String actState) {
		ActState = actState;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getxPoint() {
		return xPoint;
	}
	public void setxPoint(String xPoint) {
		this.xPoint = xPoint;
	}
	public String getyPoint() {
		return yPoint;
	}
	public void setyPoint(String yPoint) {
		this.yPoint = yPoint;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getActTime() {
		return ActTime;
	}
	public void setActTime(String actTime) {
		ActTime = actTime;
	}
	public String getActAddRess() {
		return ActAddRess;
	}
	public void setActAddRess(String actAddRess) {
		ActAddRess = actAddRess;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getUnitGuid() {
		return unitGuid;
	}
	public void setUnitGuid(String unitGuid) {
		this.unitGuid = unitGuid;
	}
	public String getUserGuid() {
		return userGuid;
	}
	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getCheckState() {
		return checkState;
	}
	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}
	
}
