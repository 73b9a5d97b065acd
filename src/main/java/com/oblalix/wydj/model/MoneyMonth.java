/*
 * Wraps one month value as a string in a bean with a plain getter and setter.
 */
package com.oblalix.wydj.model;

public class MoneyMonth {
	private String MoneyMonth;

	public String getMoneyMonth() {
		return MoneyMonth;
	}

	public void setMoneyMonth(String moneyMonth) {
		MoneyMonth = moneyMonth;
	}
	
}
