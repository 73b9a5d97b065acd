/*
 * Holds one submitted item as a serializable bean. It has a guid, title, contact person and phone,
 * unit guid and name, content, feedback, audit time and person, submit time, an int IsIndex and a
 * FeekBack string. Each accessor stores or returns its value unchanged, with no checks.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class SuQiuTiJiaoEntity implements Serializable {
	private String OpoaGuid;// 诉求id
	private String Title;// 诉求标题名称
	private String AppealUser;// 诉求联系人
	private String LinkPhone;// 诉求联系电话
	private String UnitGuid;// 单位id
	private String AppealContent;// 诉求内容
	private String FeedbackInfo;// 反馈信息
	/**
	 * Times here are plain strings, so no format is checked and no order between AuditTime and
	 * CreateTime is enforced.
	 */
	private String AuditTime;// 审核时间
	private String AuditPeople;// 审核人
	private String CreateTime;// 提交时间
	/**
	 * An int that reads 0 until set; no range is enforced here.
	 */
	private int IsIndex;
	/**
	 * A separate field from FeedbackInfo; setting one leaves the other as it was.
	 */
	private String FeekBack;
	/**
	 * Stored beside UnitGuid but not looked up from it; both are set independently.
	 */
	private String UnitName;

	public String getOpoaGuid() {
		return OpoaGuid;
	}

	public void setOpoaGuid(String opoaGuid) {
		OpoaGuid = opoaGuid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAppealUser() {
		return AppealUser;
	}

	public void setAppealUser(String appealUser) {
		AppealUser = appealUser;
	}

	public String getLinkPhone() {
		return LinkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		LinkPhone = linkPhone;
	}

	public String getUnitGuid() {
		return UnitGuid;
	}

	public void setUnitGuid(String unitGuid) {
		UnitGuid = unitGuid;
	}

	public String getAppealContent() {
		return AppealContent;
	}

	public void setAppealContent(String appealContent) {
		AppealContent = appealContent;
	}

	public String getFeedbackInfo() {
		return FeedbackInfo;
	}

	public void setFeedbackInfo(String feedbackInfo) {
		FeedbackInfo = feedbackInfo;
	}

	public String getAuditTime() {
		return AuditTime;
	}

	public void setAuditTime(String auditTime) {
		AuditTime = auditTime;
	}

	public String getAuditPeople() {
		return AuditPeople;
	}

	public void setAuditPeople(String auditPeople) {
		AuditPeople = auditPeople;
	}

	public int getIsIndex() {
		return IsIndex;
	}

	public void setIsIndex(int isIndex) {
		IsIndex = isIndex;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getFeekBack() {
		return FeekBack;
	}

	public void setFeekBack(String feekBack) {
		FeekBack = feekBack;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

}
