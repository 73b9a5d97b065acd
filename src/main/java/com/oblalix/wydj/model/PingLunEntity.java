/*
 * Holds one comment entry tied to a meeting guid. It has its own guid, user, time and content
 * text, five spare ext strings, a second time string and two pairs of display fields for the
 * author. Every member is a plain getter or setter that stores or returns the string as given.
 */
package com.oblalix.wydj.model;

public class PingLunEntity {
	private String DiaGuid;
	private String DiaUser;
	private String DiaTime;
	private String meetingGuid;
	private String content;
	/**
	 * ext1 to ext5 carry no meaning in this class, which reads and sets them only through their
	 * accessors.
	 */
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;
	/**
	 * Kept apart from DiaTime; neither is derived from the other, so a caller that needs both sets
	 * both.
	 */
	private String sDiaTime;
	private String UserName;
	/**
	 * nickname and headimgurl sit beside UserName and UserPhoto with no fallback between them
	 * here; any one left unset stays null.
	 */
	private String nickname;
	private String headimgurl;
	private String UserPhoto;
	public String getContent() {
		return content;
	}
	public String getDiaGuid() {
		return DiaGuid;
	}
	public String getDiaTime() {
		return DiaTime;
	}
	public String getDiaUser() {
		return DiaUser;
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
	public String getHeadimgurl() {
		return headimgurl;
	}
	public String getMeetingGuid() {
		return meetingGuid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUserName() {
		return UserName;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public String getsDiaTime() {
		return sDiaTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDiaGuid(String diaGuid) {
		DiaGuid = diaGuid;
	}
	public void setDiaTime(String diaTime) {
		DiaTime = diaTime;
	}
	public void setDiaUser(String diaUser) {
		DiaUser = diaUser;
	}
	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}
	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public void setMeetingGuid(String meetingGuid) {
		this.meetingGuid = meetingGuid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
	public void setsDiaTime(String sDiaTime) {
		this.sDiaTime = sDiaTime;
	}
}
