package com.oblalix.wydj.model;

import java.io.Serializable;

/**
 * One meeting of the "three meetings and one lesson" list. Serializable, because it is passed to
 * the detail and comment screens as an Intent extra.
 */
public class SanHuiYiKeEntity implements Serializable {
	/**
	 * Declared, so the serial form does not depend on an id computed from the class's current
	 * members.
	 */
	private static final long serialVersionUID = 1L;
	private String meetingguid; // 会议id
	private String title; // 主题
	private String essential; // 会议内容
	private String typename; // 会议类型
	private String createuser; // 创建人
	/**
	 * An int, so a count that is never set reads as 0, not null.
	 */
	private int JoinCount; // 参会人数
	private String starttime; // 开始时间
	private String endtime; // 结束时间
	/**
	 * Attachment fields: each holds the URLs of the meeting's files (empty or null when none),
	 * split into files by Tools.judgeFileType.
	 */
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;

	public String getMeetingguid() {
		return meetingguid;
	}

	public String getTitle() {
		return title;
	}

	public String getEssential() {
		return essential;
	}

	public String getTypename() {
		return typename;
	}

	public String getCreateuser() {
		return createuser;
	}

	public int getJoinCount() {
		return JoinCount;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getExt3() {
		return ext3;
	}

	public String getExt4() {
		return ext4;
	}

	public String getExt5() {
		return ext5;
	}
}
