/*
 * Holds one participant's attendance row for a task: an int id, the user's guid and name, and two
 * parallel groups of longitude, latitude, address and time strings, one for signing in and one for
 * signing out. Accessors store and return values unchanged, with no parsing or checks.
 */
package com.oblalix.wydj.model;

/**
 * 任务签到列表
 * @ClassName:  ExerciseParticipantDataList
 */
public class ExerciseParticipantDataList {

    /**
     * auID is the only primitive field, so it reads 0 when never set, while every other field
     * reads null.
     */
    private int auID;
    /**
     * 用户id
     */
    private String UserGuid;
    /**
     * 用户名称
     */
    private String UserName;
    
    /**
     * 签到经度
     */
    private String signLng;
    /**
     * 签到纬度
     */
    private String signLat;
    
    /**
     * 签到地址
     */
    private String signLocation;
    /**
     * 签到时间
     */
    private String signTime;
    
    /**
     * 下班签到经度
     */
    private String signOutLng;
    /**
     * 下班签到纬度
     */
    private String signOutLat;
    /**
     * 下班签到地址
     */
    private String signOutLocation;
    /**
     * 下班签到时间
     */
    private String signOutTime;
    public int getAuID() {
        return auID;
    }
    public void setAuID(int auID) {
        this.auID = auID;
    }
    
    public String getUserGuid() {
        return UserGuid;
    }
    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }
    /**
     * Coordinates are stored as strings, so callers must parse them before doing any math.
     */
    public String getSignLng() {
        return signLng;
    }
    public void setSignLng(String signLng) {
        this.signLng = signLng;
    }
    public String getSignLat() {
        return signLat;
    }
    public void setSignLat(String signLat) {
        this.signLat = signLat;
    }
    public String getSignLocation() {
        return signLocation;
    }
    public void setSignLocation(String signLocation) {
        this.signLocation = signLocation;
    }
    /**
     * signTime is returned as the stored text; ordering two rows by time means parsing it first,
     * since string order matches time order only for a fixed-width format.
     */
    public String getSignTime() {
        return signTime;
    }
    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
    /**
     * Nothing ties the sign-out group to the sign-in group: a row with only sign-in values keeps
     * null in all four sign-out fields, and no rule here requires signOutTime to follow signTime.
     */
    public String getSignOutLng() {
        return signOutLng;
    }
    public void setSignOutLng(String signOutLng) {
        this.signOutLng = signOutLng;
    }
    public String getSignOutLat() {
        return signOutLat;
    }
    public void setSignOutLat(String signOutLat) {
        this.signOutLat = signOutLat;
    }
    public String getSignOutLocation() {
        return signOutLocation;
    }
    public void setSignOutLocation(String signOutLocation) {
        this.signOutLocation = signOutLocation;
    }
    public String getSignOutTime() {
        return signOutTime;
    }
    public void setSignOutTime(String signOutTime) {
        this.signOutTime = signOutTime;
    }
    
}
