/*
 * Carries the data of one logged-in user as a mutable bean: identity and password strings, unit
 * fields, role flags, a DateInfo, lists of UserPageNode items, role guids and points rules, plus
 * profile fields such as mobile, address and photo. Each field is reached only through its own
 * getter and setter. These store and return the value as given, with no checks, copying or
 * conversion, so a caller can fill or read the fields in any order. toString builds a one-line
 * text view of part of the state.
 */
package com.oblalix.wydj.model;

import java.util.List;

public class LoginEntity {
	private String UserGuid;
	private String UserName;
	private String UnitGuid;// 单位guid
	private String UserCardNum;
	private String UPassWord;
	private String CPassWord;
	private String UnitType;
	private boolean IsTeacher;//是否是教师
	private boolean IsOtherTeacher;//其它教师
	/**
	 * Stored as an int rather than a boolean like the flags beside it, so its getter and setter
	 * pass any int through unchanged.
	 */
	private int IsVolunteer; // 是否是志愿者
	private String UnitNum; // 单位标识码
	private boolean IsChecked;
	private boolean IsDisabled;//是否是残障人士
	private int SourceType;//查询信息参数来源类型
	private String UnitCard;//单位信息代码
	private String Duty;//在行政事业单位任职务
	private DateInfo dateInfo;
	
	/**
	 * The list getters below return the list object stored here, not a copy, so a caller that adds
	 * to or clears the returned list changes this bean; each returns null until its setter is
	 * called.
	 */
	private List<UserPageNode> userPageNodes;
	private List<String> roleGuidList;
	private List<Object> pointsRules;
	
	private String UserIDCard;//身份证号  
	private String UserMobile;//用户手机号  
	/**
	 * Primitive fields such as Sex, IsVolunteer and SourceType read 0 until set, which cannot be
	 * told apart from an explicit 0.
	 */
	private int Sex;//用户性别
	private String UserAddress;//用户地址  
	private String Birthday;//用户生日  
	private String UserEmail;//用户邮箱  
	private String Nation;//所属民族  
	private String UserPhoto;//用户头像图片地址  
	public String getUserIDCard() {
		return UserIDCard;
	}
	public void setUserIDCard(String userIDCard) {
		UserIDCard = userIDCard;
	}
	public String getUserMobile() {
		return UserMobile;
	}
	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public String getUserAddress() {
		return UserAddress;
	}
	public void setUserAddress(String userAddress) {
		UserAddress = userAddress;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getUserEmail() {
		return UserEmail;
	}
	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}
	public String getNation() {
		return Nation;
	}
	public void setNation(String nation) {
		Nation = nation;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	/**
	 * Declared after its accessors; field position in a Java class does not affect them.
	 */
	private String UnitName;//单位名称  
	
	
	public DateInfo getDateInfo() {
		return dateInfo;
	}
	public void setDateInfo(DateInfo dateInfo) {
		this.dateInfo = dateInfo;
	}
	public List<UserPageNode> getUserPageNodes() {
		return userPageNodes;
	}
	public void setUserPageNodes(List<UserPageNode> userPageNodes) {
		this.userPageNodes = userPageNodes;
	}
	public List<String> getRoleGuidList() {
		return roleGuidList;
	}
	public void setRoleGuidList(List<String> roleGuidList) {
		this.roleGuidList = roleGuidList;
	}
	public List<Object> getPointsRules() {
		return pointsRules;
	}
	public void setPointsRules(List<Object> pointsRules) {
		this.pointsRules = pointsRules;
	}
	public String getUserGuid() {
		return UserGuid;
	}
	public void setUserGuid(String userGuid) {
		UserGuid = userGuid;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUnitGuid() {
		return UnitGuid;
	}
	public void setUnitGuid(String unitGuid) {
		UnitGuid = unitGuid;
	}
	public String getUserCardNum() {
		return UserCardNum;
	}
	public void setUserCardNum(String userCardNum) {
		UserCardNum = userCardNum;
	}
	public String getUPassWord() {
		return UPassWord;
	}
	public void setUPassWord(String uPassWord) {
		UPassWord = uPassWord;
	}
	public String getCPassWord() {
		return CPassWord;
	}
	public void setCPassWord(String cPassWord) {
		CPassWord = cPassWord;
	}
	public String getUnitType() {
		return UnitType;
	}
	public void setUnitType(String unitType) {
		UnitType = unitType;
	}
	/**
	 * The getter is named isIsTeacher and the setter setIsTeacher, so bean introspection sees one
	 * boolean property called isTeacher; renaming only one of the pair would split it into two
	 * properties. IsOtherTeacher, IsChecked and IsDisabled follow the same pattern.
	 */
	public boolean isIsTeacher() {
		return IsTeacher;
	}
	public void setIsTeacher(boolean isTeacher) {
		IsTeacher = isTeacher;
	}
	public boolean isIsOtherTeacher() {
		return IsOtherTeacher;
	}
	public void setIsOtherTeacher(boolean isOtherTeacher) {
		IsOtherTeacher = isOtherTeacher;
	}
	public int getIsVolunteer() {
		return IsVolunteer;
	}
	public void setIsVolunteer(int isVolunteer) {
		IsVolunteer = isVolunteer;
	}
	public String getUnitNum() {
		return UnitNum;
	}
	public void setUnitNum(String unitNum) {
		UnitNum = unitNum;
	}
	public boolean isIsChecked() {
		return IsChecked;
	}
	public void setIsChecked(boolean isChecked) {
		IsChecked = isChecked;
	}
	public boolean isIsDisabled() {
		return IsDisabled;
	}
	public void setIsDisabled(boolean isDisabled) {
		IsDisabled = isDisabled;
	}
	public int getSourceType() {
		return SourceType;
	}
	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}
	public String getUnitCard() {
		return UnitCard;
	}
	public void setUnitCard(String unitCard) {
		UnitCard = unitCard;
	}
	public String getDuty() {
		return Duty;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	/**
	 * Joins the fields into one line of the form LoginEntity [dateInfo=..., Duty=...]; nested
	 * objects and lists print through their own toString, and null fields print as null.
	 * UserIDCard through UserPhoto and UnitName are not in this text. For example, with only
	 * UserName set to a, the output contains UserName=a and IsVolunteer=0.
	 */
	@Override
	public String toString() {
		return "LoginEntity [dateInfo=" + dateInfo + ", userPageNodes=" + userPageNodes + ", roleGuidList=" + roleGuidList
				+ ", pointsRules=" + pointsRules + ", UserGuid=" + UserGuid + ", UserName=" + UserName + ", UnitGuid="
				+ UnitGuid + ", UserCardNum=" + UserCardNum + ", UPassWord=" + UPassWord + ", CPassWord=" + CPassWord
				+ ", UnitType=" + UnitType + ", IsTeacher=" + IsTeacher + ", IsOtherTeacher=" + IsOtherTeacher
				+ ", IsVolunteer=" + IsVolunteer + ", UnitNum=" + UnitNum + ", IsChecked=" + IsChecked
				+ ", IsDisabled=" + IsDisabled + ", SourceType=" + SourceType + ", UnitCard=" + UnitCard + ", Duty="
				+ Duty + "]";
	}
	
}
