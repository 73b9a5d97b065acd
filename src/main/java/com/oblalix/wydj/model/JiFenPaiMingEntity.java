package com.oblalix.wydj.model;

/**
 * One row of the points ranking.
 */
public class JiFenPaiMingEntity {
	/**
	 * The rank is its own field, so it need not equal the row's place in the list.
	 */
	private int SortNum; // 排名
	private String UserName; // 姓名
	private String UnitName; // 单位名称
	private int Sunscore; // 总积分

	public int getSortNum() {
		return SortNum;
	}

	public String getUserName() {
		return UserName;
	}

	public String getUnitName() {
		return UnitName;
	}

	public int getSunscore() {
		return Sunscore;
	}
}
