/*
 * Holds one course's study record for a month: course guid, name and type, total period, month
 * name, required-course labels, earlier and current study states, and monthly and yearly periods.
 * It is Serializable without a declared serialVersionUID, its accessors store and return values
 * unchanged, and toString prints all eleven fields in declaration order.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class LearnTrace implements Serializable {
	/**
	 * 课程GUID
	 */
	private String CourseGUID;
	/**
	 * 课程名称
	 */
	private String CourseName;
	/**
	 * 课程类型（0：试业课，1：正式课）
	 */
	private int CourseType;
	/**
	 * 总学时
	 */
	private double Period;
	/**
	 * 月份名称
	 */
	private String SMonthName;
	
	/**
	 * 是否规定课程
	 */
	private String IsMustName;
	
	/**
	 * 是否单位必修课
	 */
	private String UnitMustName;
	/**
	 * 之前月份学习状态（0：未学完，1：全部视频已学完，2：未测试，3：测试未过，4：测试已过）
	 */
	private String StartState;
	/**
	 * 本月份学习状态
	 */
	private String DoneState;

	/**
	 * 每月学时
	 */
	private double MonthPeriod;

	/**
	 * 年度学时
	 */
	private double YearPeriod;

	public String getCourseGUID() {
		return CourseGUID;
	}

	public void setCourseGUID(String courseGUID) {
		CourseGUID = courseGUID;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public int getCourseType() {
		return CourseType;
	}

	public void setCourseType(int courseType) {
		CourseType = courseType;
	}

	public double getPeriod() {
		return Period;
	}

	public void setPeriod(double period) {
		Period = period;
	}

	public String getSMonthName() {
		return SMonthName;
	}

	public void setSMonthName(String sMonthName) {
		SMonthName = sMonthName;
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

	/**
	 * StartState is a String, so the numeric codes in its comment are compared as text, e.g.
	 * equals("4"), not as ints.
	 */
	public String getStartState() {
		return StartState;
	}

	public void setStartState(String startState) {
		StartState = startState;
	}

	public String getDoneState() {
		return DoneState;
	}

	public void setDoneState(String doneState) {
		DoneState = doneState;
	}

	/**
	 * Nothing here links MonthPeriod, YearPeriod and Period; each is set independently and none is
	 * computed from another.
	 */
	public double getMonthPeriod() {
		return MonthPeriod;
	}

	public void setMonthPeriod(double monthPeriod) {
		MonthPeriod = monthPeriod;
	}

	public double getYearPeriod() {
		return YearPeriod;
	}

	public void setYearPeriod(double yearPeriod) {
		YearPeriod = yearPeriod;
	}

	/**
	 * An int argument picks this overload, which widens to double, so setYearPeriod(3) stores 3.0,
	 * the same as the double overload would; long and float arguments pick the double one.
	 */
	public void setYearPeriod(int yearPeriod) {
		YearPeriod = yearPeriod;
	}

	@Override
	public String toString() {
		return "LearnTrace [CourseGUID=" + CourseGUID + ", CourseName=" + CourseName + ", CourseType=" + CourseType
				+ ", Period=" + Period + ", SMonthName=" + SMonthName + ", IsMustName=" + IsMustName + ", UnitMustName="
				+ UnitMustName + ", StartState=" + StartState + ", DoneState=" + DoneState + ", MonthPeriod="
				+ MonthPeriod + ", YearPeriod=" + YearPeriod + "]";
	}
	
	
}
