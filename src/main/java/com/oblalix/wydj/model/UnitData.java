/*
 * Serializable holder for a unit's name, guid and number strings; each setter stores its argument
 * unchanged, with no checks, so any value may be null.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class UnitData implements Serializable {

	private String UnitName;
	private String UnitGuid;
	private String UnitNum;
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public String getUnitGuid() {
		return UnitGuid;
	}
	public void setUnitGuid(String unitGuid) {
		UnitGuid = unitGuid;
	}
	public String getUnitNum() {
		return UnitNum;
	}
	public void setUnitNum(String unitNum) {
		UnitNum = unitNum;
	}
}
