package com.oblalix.wydj.model;

/**
 * Base information of one volunteer activity, the first part of GetActivityAllDataByRowID's
 * answer (ExerciseDetailRequest).
 */
public class ExerciseBaseData {
	private int aid; // 活动id
	private String Name; // 活动名称
	private String Content; // 活动内容
	private String UserName; // 创建人
	private String createDate; // 创建时间
	private String ActTime; // 活动时间
	private String ActAddRess; // 活动地址
	private String TypeName; // 活动类型
	/**
	 * Coordinates of the activity's place as text; the caller parses them.
	 */
	private String xPoint;
	private String yPoint;
	private String ActStateName; // 活动状态, "报名中" while sign-up is open

	/**
	 * aid is what BaoMingNoticeDialog sends to apply for the activity.
	 */
	public int getAid() {
		return aid;
	}

	public String getName() {
		return Name;
	}

	public String getContent() {
		return Content;
	}

	public String getUserName() {
		return UserName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getActTime() {
		return ActTime;
	}

	public String getActAddRess() {
		return ActAddRess;
	}

	public String getTypeName() {
		return TypeName;
	}

	/**
	 * Kept as text, so an empty or malformed value shows up only where a caller parses it.
	 */
	public String getxPoint() {
		return xPoint;
	}

	public String getyPoint() {
		return yPoint;
	}

	public String getActStateName() {
		return ActStateName;
	}

	@Override
	public String toString() {
		// Content is left out, so logged objects do not carry the activity's text.
		return "ExerciseBaseData [aid=" + aid + ", Name=" + Name + ", UserName=" + UserName + ", createDate="
				+ createDate + ", ActTime=" + ActTime + ", ActAddRess=" + ActAddRess + ", TypeName=" + TypeName
				+ ", xPoint=" + xPoint + ", yPoint=" + yPoint + ", ActStateName=" + ActStateName + "]";
	}
}
