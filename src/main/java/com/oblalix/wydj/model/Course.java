/*
 * Holds one course record as a mutable bean: identity, names, image and package locations, hours
 * and credits, required-study codes with their name strings, a three-level type classification,
 * source, category and check states. Each field has a matching getter and setter that stores or
 * returns the value unchanged, with no checks, defaults or derived values, so callers own all
 * consistency between related fields. toString prints all 33 fields for logging, and the class is
 * Serializable so instances can be written with Java serialization.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

/**
 * 课程数据模型类
 * @ClassName:  Course
 */
public class Course implements Serializable {
	/**
	 * Fields start with an uppercase letter while setter parameters start lowercase, so an
	 * unqualified assignment like CourseGuid = courseGuid reaches the field; a parameter renamed
	 * to match a field exactly would shadow it and turn the assignment into a self-assignment.
	 */
	private String CourseGuid; // 课程Guid
	private String CourseName; // Character 课程名称
	private String ImgUrl; // Character 封包URL
	private String ResourcesURL; // Character 课件包路径
	/**
	 * Primitive numeric fields read 0 or 0.0 until set, so an unset Period, ResourcesTime,
	 * CreditHour or CourseLastTime cannot be told apart from a real zero.
	 */
	private double Period; // Numeric 学时数
	private int IsMust; // Logical 是否必学
	private int CourseType; // Logical 是否试业身份 0试1正式
	private int TopicId; // Numeric 调查分类主题
	/**
	 * The setter stores any int without a range check, so a value such as 5 is kept as given.
	 */
	private int IsUnitMust; // Logical 单位是否必修课 0单位 1个人 2单位单位和个人
	private String UserTypeprivate; // 执行者身份
	private String CourseSynopsis; // 课程简介
	private double ResourcesTime; // 学习时长
	private String CreateUnit;// 创建单位
	private String WordKey;
	private String UnitName;
	private String courseSource;// 课程来源
	private int ViewCount;// 浏览数
	/**
	 * CreateDate is kept as text; nothing here parses or validates it.
	 */
	private String CreateDate;// 创建时间
	private double CreditHour;// 学分
	private String courseSourceName;// 课程来源名称
	private String courseClassName;// 课程类别名称
	private String courseClass;// 课程类别
	/**
	 * The three type guids and the three CourseType name strings are set independently; nothing
	 * here keeps a guid and its name in step.
	 */
	private String TypeFirstGuid;
	private String TypeSecondGuid;
	private String TypeThirdGuid;
	private String CourseTypeFirst;
	private String CourseTypeSecond;
	private String CourseTypeThird;
	private double CourseLastTime;// 课程时长
	private String CheckState;
	private String UnitCheckState;
	/**
	 * IsMustName and UnitMustName are separate strings beside the int IsMust and IsUnitMust;
	 * setting one does not update the other.
	 */
	private String IsMustName;
	private String UnitMustName;

	/**
	 * JavaBeans introspection derives the property name courseGuid from these accessors while the
	 * field is CourseGuid, so tools reading fields and tools reading accessors see different
	 * names.
	 */
	public String getCourseGuid() {
		return CourseGuid;
	}

	public void setCourseGuid(String courseGuid) {
		CourseGuid = courseGuid;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		this.CourseName = courseName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getResourcesURL() {
		return ResourcesURL;
	}

	public void setResourcesURL(String resourcesURL) {
		ResourcesURL = resourcesURL;
	}

	public double getPeriod() {
		return Period;
	}

	public void setPeriod(double period) {
		Period = period;
	}

	public int getIsMust() {
		return IsMust;
	}

	public void setIsMust(int isMust) {
		IsMust = isMust;
	}

	public int getCourseType() {
		return CourseType;
	}

	public void setCourseType(int courseType) {
		CourseType = courseType;
	}

	public int getTopicId() {
		return TopicId;
	}

	public void setTopicId(int topicId) {
		TopicId = topicId;
	}

	public int getIsUnitMust() {
		return IsUnitMust;
	}

	public void setIsUnitMust(int isUnitMust) {
		IsUnitMust = isUnitMust;
	}

	public String getUserTypeprivate() {
		return UserTypeprivate;
	}

	public void setUserTypeprivate(String userTypeprivate) {
		UserTypeprivate = userTypeprivate;
	}

	public String getCourseSynopsis() {
		return CourseSynopsis;
	}

	public void setCourseSynopsis(String courseSynopsis) {
		CourseSynopsis = courseSynopsis;
	}

	public double getResourcesTime() {
		return ResourcesTime;
	}

	public void setResourcesTime(double resourcesTime) {
		ResourcesTime = resourcesTime;
	}

	public String getCreateUnit() {
		return CreateUnit;
	}

	public void setCreateUnit(String createUnit) {
		CreateUnit = createUnit;
	}

	public String getWordKey() {
		return WordKey;
	}

	public void setWordKey(String wordKey) {
		WordKey = wordKey;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public String getCourseSource() {
		return courseSource;
	}

	public void setCourseSource(String courseSource) {
		this.courseSource = courseSource;
	}

	public int getViewCount() {
		return ViewCount;
	}

	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public double getCreditHour() {
		return CreditHour;
	}

	public void setCreditHour(double creditHour) {
		CreditHour = creditHour;
	}

	public String getCourseSourceName() {
		return courseSourceName;
	}

	public void setCourseSourceName(String courseSourceName) {
		this.courseSourceName = courseSourceName;
	}

	public String getCourseClassName() {
		return courseClassName;
	}

	public void setCourseClassName(String courseClassName) {
		this.courseClassName = courseClassName;
	}

	public String getCourseClass() {
		return courseClass;
	}

	public void setCourseClass(String courseClass) {
		this.courseClass = courseClass;
	}

	public String getTypeFirstGuid() {
		return TypeFirstGuid;
	}

	public void setTypeFirstGuid(String typeFirstGuid) {
		TypeFirstGuid = typeFirstGuid;
	}

	public String getTypeSecondGuid() {
		return TypeSecondGuid;
	}

	public void setTypeSecondGuid(String typeSecondGuid) {
		TypeSecondGuid = typeSecondGuid;
	}

	public String getTypeThirdGuid() {
		return TypeThirdGuid;
	}

	public void setTypeThirdGuid(String typeThirdGuid) {
		TypeThirdGuid = typeThirdGuid;
	}

	public String getCourseTypeFirst() {
		return CourseTypeFirst;
	}

	public void setCourseTypeFirst(String courseTypeFirst) {
		CourseTypeFirst = courseTypeFirst;
	}

	public String getCourseTypeSecond() {
		return CourseTypeSecond;
	}

	public void setCourseTypeSecond(String courseTypeSecond) {
		CourseTypeSecond = courseTypeSecond;
	}

	public String getCourseTypeThird() {
		return CourseTypeThird;
	}

	public void setCourseTypeThird(String courseTypeThird) {
		CourseTypeThird = courseTypeThird;
	}

	public double getCourseLastTime() {
		return CourseLastTime;
	}

	public void setCourseLastTime(double courseLastTime) {
		CourseLastTime = courseLastTime;
	}

	public String getCheckState() {
		return CheckState;
	}

	public void setCheckState(String checkState) {
		CheckState = checkState;
	}

	public String getUnitCheckState() {
		return UnitCheckState;
	}

	public void setUnitCheckState(String unitCheckState) {
		UnitCheckState = unitCheckState;
	}

	public String getIsMustName() {
		return IsMustName;
	}

	public void setIsMustName(String isMustName) {
		IsMustName = isMustName;
	}

	public String getUnitMustName() {
		return UnitMustName;
	}

	public void setUnitMustName(String unitMustName) {
		UnitMustName = unitMustName;
	}

	@Override
	public String toString() {
		// Concatenation prints null fields as null and doubles via Double.toString, so a Period of
		// 2 shows as 2.0; a new field appears here only if it is added by hand.
		return "Course [CourseGuid=" + CourseGuid + ", CourseName=" + CourseName + ", ImgUrl=" + ImgUrl
				+ ", ResourcesURL=" + ResourcesURL + ", Period=" + Period + ", IsMust=" + IsMust + ", CourseType="
				+ CourseType + ", TopicId=" + TopicId + ", IsUnitMust=" + IsUnitMust + ", UserTypeprivate="
				+ UserTypeprivate + ", CourseSynopsis=" + CourseSynopsis + ", ResourcesTime=" + ResourcesTime
				+ ", CreateUnit=" + CreateUnit + ", WordKey=" + WordKey + ", UnitName=" + UnitName + ", courseSource="
				+ courseSource + ", ViewCount=" + ViewCount + ", CreateDate=" + CreateDate + ", CreditHour="
				+ CreditHour + ", courseSourceName=" + courseSourceName + ", courseClassName=" + courseClassName
				+ ", courseClass=" + courseClass + ", TypeFirstGuid=" + TypeFirstGuid + ", TypeSecondGuid="
				+ TypeSecondGuid + ", TypeThirdGuid=" + TypeThirdGuid + ", CourseTypeFirst=" + CourseTypeFirst
				+ ", CourseTypeSecond=" + CourseTypeSecond + ", CourseTypeThird=" + CourseTypeThird
				+ ", CourseLastTime=" + CourseLastTime + ", CheckState=" + CheckState + ", UnitCheckState="
				+ UnitCheckState + ", IsMustName=" + IsMustName + ", UnitMustName=" + UnitMustName + "]";
	}

}
