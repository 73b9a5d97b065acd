/*
 * Carries a user card number and a password as two strings with plain getters and setters, no
 * checks and no toString.
 */
package com.oblalix.wydj.model;

/**
 * 挂靠返回的实体
 * @ClassName:  GuaKaoFanHuiEntity   
 *
 */
public class GuaKaoFanHuiEntity {
	private String userCardNum;
	private String passWord;
	
	public String getUserCardNum() {
		return userCardNum;
	}
	public void setUserCardNum(String userCardNum) {
		this.userCardNum = userCardNum;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	

}
