/*
 * Holds one row of a per-user yearly record: rownum, user mobile, name and guid, an int salary,
 * string ratio and shouldpay, the unit guid, the year, and one string per month from oneMonth to
 * twelveMonth. Two xj fields are declared after sixMonth and after twelveMonth. The accessors only
 * store and return values, and nothing here computes one field from another. toString prints the
 * whole row.
 */
package com.oblalix.wydj.model;

public class MyJiaoNaRecordEntity {
	private int rownum;
	private String UserMobile;
	private String UserName;
	private String UserGuid;
	/**
	 * No code here derives shouldpay from salary and ratio, so whoever fills the row sets each of
	 * them separately.
	 */
	private int salary;
	private String ratio;
	private String shouldpay;
	private String UnitGuid;
	private String recordYear;
	/**
	 * Month fields hold strings as given, so an empty month may be null or any text; nothing here
	 * converts them to numbers or sums them into xjOne or xjTwo.
	 */
	private String oneMonth;
	private String twoMonth;
	private String threeMonth;
	private String fourMonth;
	private String fiveMonth;
	private String sixMonth;
	private String xjOne;
	private String sevenMonth;
	private String eightMonth;
	private String nineMonth;
	private String tenMonth;
	private String elevenMonth;
	private String twelveMonth;
	private String xjTwo;

	/**
	 * Getters come first in alphabetical order, then setters in the same order, rather than in
	 * field order.
	 */
	public String getEightMonth() {
		return eightMonth;
	}

	public String getElevenMonth() {
		return elevenMonth;
	}

	public String getFiveMonth() {
		return fiveMonth;
	}

	public String getFourMonth() {
		return fourMonth;
	}

	public String getNineMonth() {
		return nineMonth;
	}

	public String getOneMonth() {
		return oneMonth;
	}

	public String getRatio() {
		return ratio;
	}

	public String getRecordYear() {
		return recordYear;
	}

	public int getRownum() {
		return rownum;
	}

	public int getSalary() {
		return salary;
	}

	public String getSevenMonth() {
		return sevenMonth;
	}

	public String getShouldpay() {
		return shouldpay;
	}

	public String getSixMonth() {
		return sixMonth;
	}

	public String getTenMonth() {
		return tenMonth;
	}

	public String getThreeMonth() {
		return threeMonth;
	}

	public String getTwelveMonth() {
		return twelveMonth;
	}

	public String getTwoMonth() {
		return twoMonth;
	}

	public String getUnitGuid() {
		return UnitGuid;
	}

	public String getUserGuid() {
		return UserGuid;
	}

	public String getUserMobile() {
		return UserMobile;
	}

	public String getUserName() {
		return UserName;
	}

	public String getXjOne() {
		return xjOne;
	}

	public String getXjTwo() {
		return xjTwo;
	}

	public void setEightMonth(String eightMonth) {
		this.eightMonth = eightMonth;
	}

	public void setElevenMonth(String elevenMonth) {
		this.elevenMonth = elevenMonth;
	}

	public void setFiveMonth(String fiveMonth) {
		this.fiveMonth = fiveMonth;
	}

	public void setFourMonth(String fourMonth) {
		this.fourMonth = fourMonth;
	}

	public void setNineMonth(String nineMonth) {
		this.nineMonth = nineMonth;
	}

	public void setOneMonth(String oneMonth) {
		this.oneMonth = oneMonth;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public void setRecordYear(String recordYear) {
		this.recordYear = recordYear;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	public void setSevenMonth(String sevenMonth) {
		this.sevenMonth = sevenMonth;
	}

	public void setShouldpay(String shouldpay) {
		this.shouldpay = shouldpay;
	}

	public void setSixMonth(String sixMonth) {
		this.sixMonth = sixMonth;
	}

	public void setTenMonth(String tenMonth) {
		this.tenMonth = tenMonth;
	}

	public void setThreeMonth(String threeMonth) {
		this.threeMonth = threeMonth;
	}

	public void setTwelveMonth(String twelveMonth) {
		this.twelveMonth = twelveMonth;
	}

	public void setTwoMonth(String twoMonth) {
		this.twoMonth = twoMonth;
	}

	public void setUnitGuid(String unitGuid) {
		this.UnitGuid = unitGuid;
	}

	public void setUserGuid(String userGuid) {
		this.UserGuid = userGuid;
	}

	public void setUserMobile(String userMobile) {
		this.UserMobile = userMobile;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public void setXjOne(String xjOne) {
		this.xjOne = xjOne;
	}

	public void setXjTwo(String xjTwo) {
		this.xjTwo = xjTwo;
	}

	/**
	 * Lists every field in declaration order, so xjOne appears between sixMonth and sevenMonth;
	 * null strings print as null. For example, rownum 1 and salary 3000 with nothing else set give
	 * text starting MyJiaoNaRecordEntity [rownum=1, UserMobile=null, UserName=null, UserGuid=null,
	 * salary=3000, ratio=null.
	 */
	@Override
	public String toString() {
		return "MyJiaoNaRecordEntity [rownum=" + rownum + ", UserMobile=" + UserMobile + ", UserName=" + UserName
				+ ", UserGuid=" + UserGuid + ", salary=" + salary + ", ratio=" + ratio + ", shouldpay=" + shouldpay
				+ ", UnitGuid=" + UnitGuid + ", recordYear=" + recordYear + ", oneMonth=" + oneMonth + ", twoMonth="
				+ twoMonth + ", threeMonth=" + threeMonth + ", fourMonth=" + fourMonth + ", fiveMonth=" + fiveMonth
				+ ", sixMonth=" + sixMonth + ", xjOne=" + xjOne + ", sevenMonth=" + sevenMonth + ", eightMonth="
				+ eightMonth + ", nineMonth=" + nineMonth + ", tenMonth=" + tenMonth + ", elevenMonth=" + elevenMonth
				+ ", twelveMonth=" + twelveMonth + ", xjTwo=" + xjTwo + "]";
	}
	
}
