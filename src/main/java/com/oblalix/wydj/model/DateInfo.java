/*
 * Holds one academic calendar entry as a mutable bean: guids for the row and for its year, month
 * and day, the year as text with month and day as ints, plus semester, year name, a state code and
 * start and end times kept as strings. Accessors store and return values unchanged, and toString
 * prints all twelve fields in declaration order, unlike Course this class is not Serializable.
 */
package com.oblalix.wydj.model;

public class DateInfo {

	private String RowGuid;
	private String AcademicYearGuid;
	private String AcademicMonthGuid;
	private String AcademicDayGuid;
	private String AcademicYear;
	/**
	 * Month and day are plain ints: the setters accept any value, so 0 (the default when unset) or
	 * 13 is stored as given, and range checks belong to the caller.
	 */
	private int AcademicMonth;
	private int AcademicDay;
	private String Semester;
	private String YearName;
	private int State;
	/**
	 * StartTime and EndTime are strings, so nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String StartTime;
	private String EndTime;

	public String getRowGuid() {
		return RowGuid;
	}

	public void setRowGuid(String rowGuid) {
		RowGuid = rowGuid;
	}

	public String getAcademicYearGuid() {
		return AcademicYearGuid;
	}

	public void setAcademicYearGuid(String academicYearGuid) {
		AcademicYearGuid = academicYearGuid;
	}

	public String getAcademicMonthGuid() {
		return AcademicMonthGuid;
	}

	public void setAcademicMonthGuid(String academicMonthGuid) {
		AcademicMonthGuid = academicMonthGuid;
	}

	public String getAcademicDayGuid() {
		return AcademicDayGuid;
	}

	public void setAcademicDayGuid(String academicDayGuid) {
		AcademicDayGuid = academicDayGuid;
	}

	public String getAcademicYear() {
		return AcademicYear;
	}

	public void setAcademicYear(String academicYear) {
		this.AcademicYear = academicYear;
	}

	public int getAcademicMonth() {
		return AcademicMonth;
	}

	public void setAcademicMonth(int academicMonth) {
		this.AcademicMonth = academicMonth;
	}

	public int getAcademicDay() {
		return AcademicDay;
	}

	public void setAcademicDay(int academicDay) {
		this.AcademicDay = academicDay;
	}

	public String getSemester() {
		return Semester;
	}

	public void setSemester(String semester) {
		Semester = semester;
	}

	public String getYearName() {
		return YearName;
	}

	public void setYearName(String yearName) {
		YearName = yearName;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	@Override
	public String toString() {
		return "DateInfo [RowGuid=" + RowGuid + ", AcademicYearGuid=" + AcademicYearGuid + ", AcademicMonthGuid="
				+ AcademicMonthGuid + ", AcademicDayGuid=" + AcademicDayGuid + ", AcademicYear=" + AcademicYear
				+ ", AcademicMonth=" + AcademicMonth + ", AcademicDay=" + AcademicDay + ", Semester=" + Semester
				+ ", YearName=" + YearName + ", State=" + State + ", StartTime=" + StartTime + ", EndTime=" + EndTime + "]";
	}

}
