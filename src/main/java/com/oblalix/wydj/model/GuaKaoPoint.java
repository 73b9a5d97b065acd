/*
 * Holds a unit's name, guid and number plus x and y coordinates as doubles; it is Serializable
 * with no declared serialVersionUID.
 */
package com.oblalix.wydj.model;

import java.io.Serializable;

/**
 * 挂靠地址Model
 *
 */
public class GuaKaoPoint implements Serializable {
    private String UnitName;
    private String UnitGuid;
    private String UnitNum;
    private double XPoint;
    private double YPoint;
    
    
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
	/**
	 * By the JavaBeans rule, getXPoint names the property XPoint, since a name whose first two
	 * letters are uppercase keeps its case.
	 */
	public double getXPoint() {
		return XPoint;
	}
	public void setXPoint(double xPoint) {
		XPoint = xPoint;
	}
	public double getYPoint() {
		return YPoint;
	}
	public void setYPoint(double yPoint) {
		YPoint = yPoint;
	}
	@Override
	public String toString() {
		return "GuaKaoPoint [UnitName=" + UnitName + ", UnitGuid=" + UnitGuid + ", UnitNum=" + UnitNum + ", XPoint="
				+ XPoint + ", YPoint=" + YPoint + "]";
	}
    
    
}
