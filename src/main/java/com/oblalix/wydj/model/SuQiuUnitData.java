/*
 * Pairs a unit guid with a unit name as a serializable bean, each field with a plain getter and
 * setter.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

public class SuQiuUnitData implements Serializable {

	private String UnitGuid;// 单位id
	private String UnitName;

	public String getUnitGuid() {
		return UnitGuid;
	}

	public void setUnitGuid(String unitGuid) {
		UnitGuid = unitGuid;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

}
