/*
 * Holds one service point record: an id, text content, start, end and creation times as strings,
 * location as x and y doubles, an address, owner guid, contact phone, a type code, a count,
 * enrollment state and count, and an ended flag. It is Serializable with a fixed serialVersionUID,
 * and its accessors store and return values unchanged.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class FuWuPointEntity implements Serializable {
	/**
	 * With the id fixed at 1L, adding a field does not change the stream id, so older serialized
	 * instances stay readable, with the new field left at its default.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String scontent;
	private String startTime;
	/**
	 * isEnroll 是否已经报名
	 */
	private String isEnroll;

	/**
	 * enrollCount 报名人数
	 */
	private int enrollCount;

	/**
	 * 服务点的状态，true-已结束的服务，false-未结束的服务
	 */
	private boolean status;

	private String endTime;
	private double xpoint;
	private double ypoint;
	private String address;
	private String userguid;
	private String createtime;
	private int type; ///< 需求类型：6-问题信息，5-就业信息
	private int number;///< 粮食单位已领取份数
	private String linkphone; ///< 联系电话

	public String getAddress() {
		return address;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getEnrollCount() {
		return enrollCount;
	}

	public int getId() {
		return id;
	}

	/**
	 * isEnroll is a String, not a boolean, so callers compare its text; unset it reads null.
	 */
	public String getIsEnroll() {
		return isEnroll;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public int getNumber() {
		return number;
	}

	public String getScontent() {
		return scontent;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getType() {
		return type;
	}

	public String getUserguid() {
		return userguid;
	}

	public double getXpoint() {
		return xpoint;
	}

	public double getYpoint() {
		return ypoint;
	}

	/**
	 * The boolean uses the is- prefix, so bean introspection names the property status; it reads
	 * false until set.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEnrollCount(int enrollCount) {
		this.enrollCount = enrollCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsEnroll(String isEnroll) {
		this.isEnroll = isEnroll;
	}

	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setScontent(String scontent) {
		this.scontent = scontent;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserguid(String userguid) {
		this.userguid = userguid;
	}

	public void setXpoint(double xpoint) {
		this.xpoint = xpoint;
	}

	public void setYpoint(double ypoint) {
		this.ypoint = ypoint;
	}

}
