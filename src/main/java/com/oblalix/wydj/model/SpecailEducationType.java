/*
 * Holds one course as a serializable bean: a double period, name, synopsis, guid, image url,
 * creation date and a courseClassFirst string, each with a plain getter and setter.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class SpecailEducationType implements Serializable {
	/**
	 * A double, so fractional values such as 1.5 are kept as given; it reads 0.0 until set.
	 */
	private double Period;// 学时
	private String CourseName; // 名称
	private String CourseSynopsis;// 内容简介
	private String CourseGUID;
	private String ImgUrl;
	
	/**
	 * A string stored as given, with no date parsing or format check.
	 */
	private String CreateDate;//时间
	private String courseClassFirst;

	public double getPeriod() {
		return Period;
	}

	public void setPeriod(double period) {
		Period = period;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCourseSynopsis() {
		return CourseSynopsis;
	}

	public void setCourseSynopsis(String courseSynopsis) {
		CourseSynopsis = courseSynopsis;
	}

	public String getCourseGUID() {
		return CourseGUID;
	}

	public void setCourseGUID(String courseGUID) {
		CourseGUID = courseGUID;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getCourseClassFirst() {
		return courseClassFirst;
	}

	public void setCourseClassFirst(String courseClassFirst) {
		this.courseClassFirst = courseClassFirst;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

}
