/*
 * Holder for one record with transfer and audit fields: string ids, names, times and states for an
 * outgoing side, an incoming side, a unit and an auditor, plus three int values, each with a plain
 * getter and setter. Unlike the serializable models beside it, this class does not implement
 * Serializable, so it cannot be passed as a Serializable Intent extra or through Java
 * serialization as it stands. Nothing is validated; unset strings stay null and unset ints stay 0.
 */
package com.oblalix.wydj.model;

public class ZhuanYiHistory {
	
	private String ORGuid;
	private String UserGuid;
	private String RelationStatus;//状态
	/**
	 * Stored as an int, so an absent value reads as 0, which callers cannot tell apart from a real
	 * 0.
	 */
	private int StepRecord;
	private String RecordRemark;
	
	
	/**
	 * The Out and In fields come in matching triples of guid, unit name and person name, one
	 * triple for each side.
	 */
	private String OutGuid; 
	private String OutUnitName;
	private String OutName;
	private String InGuid;
	private String InUnitName;
	private String InName; //姓名
	private String ApplyTime; //时间
	private String TransferReason;//原因
	private String UnitGuid;  //单位id
	private String UnitName; //单位名
	private String AuditState;  //审核状态
	private String RecordGuid;  //记录id
	private String AuditGuid;  //审核员guid
	private String AuditTime;
	/**
	 * Spelled Sgin in the field and its accessors, so getRecordSgin and setRecordSgin must be used
	 * as written.
	 */
	private int RecordSgin;  
	private int LastSgin;
	
	

	public String getORGuid() {
		return ORGuid;
	}
	/**
	 * oRGuid is only the setter's parameter name; the value is stored in ORGuid.
	 */
	public void setORGuid(String oRGuid) {
		ORGuid = oRGuid;
	}
	public String getUserGuid() {
		return UserGuid;
	}
	public void setUserGuid(String userGuid) {
		UserGuid = userGuid;
	}
	public String getRelationStatus() {
		return RelationStatus;
	}
	public void setRelationStatus(String relationStatus) {
		RelationStatus = relationStatus;
	}
	public int getStepRecord() {
		return StepRecord;
	}
	public void setStepRecord(int stepRecord) {
		StepRecord = stepRecord;
	}
	public String getOutGuid() {
		return OutGuid;
	}
	public void setOutGuid(String outGuid) {
		OutGuid = outGuid;
	}
	public String getOutUnitName() {
		return OutUnitName;
	}
	public void setOutUnitName(String outUnitName) {
		OutUnitName = outUnitName;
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
	public String getInUnitName() {
		return InUnitName;
	}
	public void setInUnitName(String inUnitName) {
		InUnitName = inUnitName;
	}
	public String getInName() {
		return InName;
	}
	public void setInName(String inName) {
		InName = inName;
	}
	public String getApplyTime() {
		return ApplyTime;
	}
	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}
	public String getTransferReason() {
		return TransferReason;
	}
	public void setTransferReason(String transferReason) {
		TransferReason = transferReason;
	}
	public String getRecordGuid() {
		return RecordGuid;
	}
	public void setRecordGuid(String recordGuid) {
		RecordGuid = recordGuid;
	}
	public String getUnitGuid() {
		return UnitGuid;
	}
	public void setUnitGuid(String unitGuid) {
		UnitGuid = unitGuid;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public String getRecordRemark() {
		return RecordRemark;
	}
	public void setRecordRemark(String recordRemark) {
		RecordRemark = recordRemark;
	}
	public String getAuditState() {
		return AuditState;
	}
	public void setAuditState(String auditState) {
		AuditState = auditState;
	}
	public String getAuditGuid() {
		return AuditGuid;
	}
	public void setAuditGuid(String auditGuid) {
		AuditGuid = auditGuid;
	}
	public String getAuditTime() {
		return AuditTime;
	}
	public void setAuditTime(String auditTime) {
		AuditTime = auditTime;
	}
	public int getRecordSgin() {
		return RecordSgin;
	}
	public void setRecordSgin(int recordSgin) {
		RecordSgin = recordSgin;
	}
	public int getLastSgin() {
		return LastSgin;
	}
	public void setLastSgin(int lastSgin) {
		LastSgin = lastSgin;
	}


}
