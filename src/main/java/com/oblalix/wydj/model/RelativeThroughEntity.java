/*
 * Holds one serializable record linking a user name and guid to an out guid and name and an in
 * guid and name. It also carries a status code and status name, an int step record, a phone, an
 * apply time and an ORGuid. Each accessor stores or returns its value unchanged.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class RelativeThroughEntity implements Serializable{
	private String UserName;
	private String UserGuid;
	private String OutGuid;
	private String OutName;
	private String InGuid;
	private String InName;
	/**
	 * RelationStatus and StatuName are set separately; nothing here maps the status to its name.
	 */
	private String RelationStatus;
	private String StatuName;
	/**
	 * An int that reads 0 until set, which cannot be told apart from an explicit 0.
	 */
	private int StepRecord;
	private String Phone;
	private String ApplyTime;
	private String ORGuid;
	
	public String getORGuid() {
		return ORGuid;
	}

	/**
	 * The parameter is named oRGuid, but the property taken from getORGuid and setORGuid is
	 * ORGuid.
	 */
	public void setORGuid(String oRGuid) {
		ORGuid = oRGuid;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserGuid() {
		return UserGuid;
	}

	public void setUserGuid(String userGuid) {
		UserGuid = userGuid;
	}

	public String getOutGuid() {
		return OutGuid;
	}

	public void setOutGuid(String outGuid) {
		OutGuid = outGuid;
	}

	public String getOutName() {
		return OutName;
	}

	public void setOutName(String outName) {
		OutName = outName;
	}

	public String getInGuid() {
		return InGuid;
	}

	public void setInGuid(String inGuid) {
		InGuid = inGuid;
	}

	public String getInName() {
		return InName;
	}

	public void setInName(String inName) {
		InName = inName;
	}

	public String getRelationStatus() {
		return RelationStatus;
	}

	public void setRelationStatus(String relationStatus) {
		RelationStatus = relationStatus;
	}

	public String getStatuName() {
		return StatuName;
	}

	public void setStatuName(String statuName) {
		StatuName = statuName;
	}

	public int getStepRecord() {
		return StepRecord;
	}

	public void setStepRecord(int stepRecord) {
		StepRecord = stepRecord;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

}
