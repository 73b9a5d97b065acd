/*
 * Serializable record of one unit's profile: twelve strings for name, number, contact details,
 * address, links and introduction, each with a plain getter and setter. Values are stored as
 * given, with no validation or formatting, so empty and null values pass through to whatever
 * displays them.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

/**
 * 支部信息
 */
public class ZhiBuXinXiEntity implements Serializable{
	
	/**
	 * A fixed serial id, so adding or removing fields keeps old serialized copies loadable;
	 * changing the id breaks them.
	 */
	private static final long serialVersionUID = 1L;
	private String UnitName;  //单位名称
	private String UnitNum;  //单位编号
	private String UnitMaping;
	private String Uniticon;  //单位图标
	private String Linkman;   //联系人
	private String UnitPrincipal;  //负责人
	/**
	 * The phone number is kept as text, so leading zeros and separators survive.
	 */
	private String UnitTel;   //电话
	private String UnitAddr;   //地址
	private String UnitEmail;  //邮箱
	private String UnitHomepage;  //主页
	private String UnitIntro;  //简介
	private String Weixinurl;  //微信端地址
	
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public String getUnitNum() {
		return UnitNum;
	}
	public void setUnitNum(String unitNum) {
		UnitNum = unitNum;
	}
	public String getUnitMaping() {
		return UnitMaping;
	}
	public void setUnitMaping(String unitMaping) {
		UnitMaping = unitMaping;
	}
	/**
	 * Accessor names follow the field spellings exactly, as in getUniticon and getWeixinurl, so
	 * callers must use these forms.
	 */
	public String getUniticon() {
		return Uniticon;
	}
	public void setUniticon(String uniticon) {
		Uniticon = uniticon;
	}
	public String getLinkman() {
		return Linkman;
	}
	public void setLinkman(String linkman) {
		Linkman = linkman;
	}
	public String getUnitPrincipal() {
		return UnitPrincipal;
	}
	public void setUnitPrincipal(String unitPrincipal) {
		UnitPrincipal = unitPrincipal;
	}
	public String getUnitTel() {
		return UnitTel;
	}
	public void setUnitTel(String unitTel) {
		UnitTel = unitTel;
	}
	public String getUnitAddr() {
		return UnitAddr;
	}
	public void setUnitAddr(String unitAddr) {
		UnitAddr = unitAddr;
	}
	public String getUnitEmail() {
		return UnitEmail;
	}
	public void setUnitEmail(String unitEmail) {
		UnitEmail = unitEmail;
	}
	public String getUnitHomepage() {
		return UnitHomepage;
	}
	public void setUnitHomepage(String unitHomepage) {
		UnitHomepage = unitHomepage;
	}
	public String getUnitIntro() {
		return UnitIntro;
	}
	public void setUnitIntro(String unitIntro) {
		UnitIntro = unitIntro;
	}
	public String getWeixinurl() {
		return Weixinurl;
	}
	public void setWeixinurl(String weixinurl) {
		Weixinurl = weixinurl;
	}
	
	

}
