/*
 * Holds one exercise entry as a serializable bean: aid, name, time and address strings, a creation
 * date, an auID, the user guid and name, a type name and an int check state. Getters and setters
 * store and return each value unchanged.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class MyExerciseEntity implements Serializable {
	/**
	 * Fixed version id for Java serialization; keeping it lets previously serialized instances be
	 * read back after compatible changes, while changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int aid;
	private String Name;
	private String ActTime;
	private String ActAddRess;
	private String createDate;
	private int auID;
	private String userGuid;
	private String UserName;
	private String TypeName;   
	private int checkState;//审核状态
	
	
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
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
	
	public int getAuID() {
		return auID;
	}
	public void setAuID(int auID) {
		this.auID = auID;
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
	public int getCheckState() {
		return checkState;
	}
	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}
	
}
