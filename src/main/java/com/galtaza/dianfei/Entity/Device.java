/*
 * Holds the full state of one device as a serializable bean. This covers identity and credentials,
 * binding and owner, position and last GPS fix, signal, power, battery and lock state, ride
 * figures, settings flags and several timestamps. Apart from plain accessors, its only methods are
 * the *TimeString getters, each formatting one Long timestamp the same way. Only lock has an
 * initial value other than the Java default.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import java.io.Serializable;

/**
 * With no serialVersionUID and no transient fields, Java serialization writes every field below,
 * aesKey and devicePwd included, and any field change alters the derived stream identifier.
 */
public class Device implements Serializable {
    private String account;
    private String accumulativeRim; // 累积里程
    private String aesKey;
    /**
     * This and the other Long timestamps (createTime, lastGpsTime, loginTime, updateTime) are null
     * until set, and each matching *TimeString getter needs its timestamp to be non-null, because
     * the value is unboxed.
     */
    private Long beginRideTime; // 开始骑行时间
    private int bindStatus; // 绑定状态
    private int bmsNum;
    private String countryCode;
    private Long createTime;
    private String deviceNo;
    private String devicePwd;
    private int endurance; // 剩余续航
    /**
     * gps and gsm are plain ints that default to 0; nothing here limits their range.
     */
    private int gps;
    private int gsm;
    /**
     * historyLocusSwitch and isWarnPush are ints, not booleans, so any value can be stored, and 0
     * is the default.
     */
    private int historyLocusSwitch;
    private int isWarnPush;
    private String language;
    private Long lastGpsTime;
    /**
     * Latitude and longitude are primitive doubles, so a device with no fix reads as 0.0, 0.0
     * rather than null; nothing here checks their ranges.
     */
    private double latitude;
    /**
     * Starts at 1 while every other int field starts at 0, so a newly constructed or partly filled
     * Device reports lock 1 until setLock changes it.
     */
    private int lock = 1;
    private Long loginTime;
    private double longitude;
    /**
     * mileages is a double, whereas accumulativeRim above is text; the two are not linked, and
     * neither is computed here.
     */
    private double mileages;
    private int nowElec;
    private String pointId;
    private int powerStatus;
    private int sleep;
    /**
     * status and statusDesc are set separately; nothing here keeps the description consistent with
     * the code.
     */
    private int status;
    private String statusDesc;
    private int tailBox; // 尾箱
    private String title;
    private Long updateTime;
    /**
     * A primitive int, so an unset owner reads 0 rather than null.
     */
    private int userId;
    /**
     * Stored as a ready-made String, unlike the Long timestamps, and has no formatting helper.
     */
    private String vehicleCheckupDate;
    private int voltage;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccumulativeRim() {
        return accumulativeRim;
    }

    public void setAccumulativeRim(String accumulativeRim) {
        this.accumulativeRim = accumulativeRim;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public Long getBeginRideTime() {
        return beginRideTime;
    }

    public void setBeginRideTime(Long beginRideTime) {
        this.beginRideTime = beginRideTime;
    }

    /**
     * Formats beginRideTime in the default zone as yyyy.MM.dd HH:mm; for example 3600000 reads
     * 1970.01.01 01:00 in UTC.
     */
    public String getBeginRideTimeString() {
        return DateUtil.format(new DateTime(beginRideTime), "yyyy.MM.dd HH:mm");
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public int getBmsNum() {
        return bmsNum;
    }

    public void setBmsNum(int bmsNum) {
        this.bmsNum = bmsNum;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeString() {
        return DateUtil.format(new DateTime(createTime), "yyyy.MM.dd HH:mm");
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public int getEndurance() {
        return endurance;
    }

    public void setEndurance(int endurance) {
        this.endurance = endurance;
    }

    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public int getGsm() {
        return gsm;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public int getHistoryLocusSwitch() {
        return historyLocusSwitch;
    }

    public void setHistoryLocusSwitch(int historyLocusSwitch) {
        this.historyLocusSwitch = historyLocusSwitch;
    }

    public int getIsWarnPush() {
        return isWarnPush;
    }

    public void setIsWarnPush(int isWarnPush) {
        this.isWarnPush = isWarnPush;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getLastGpsTime() {
        return lastGpsTime;
    }

    public void setLastGpsTime(Long lastGpsTime) {
        this.lastGpsTime = lastGpsTime;
    }

    /**
     * Formats the last GPS fix time the same way; lastGpsTime must already be set.
     */
    public String getLastGpsTimeString() {
        return DateUtil.format(new DateTime(lastGpsTime), "yyyy.MM.dd HH:mm");
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginTimeString() {
        return DateUtil.format(new DateTime(loginTime), "yyyy.MM.dd HH:mm");
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getMileages() {
        return mileages;
    }

    public void setMileages(double mileages) {
        this.mileages = mileages;
    }

    public int getNowElec() {
        return nowElec;
    }

    public void setNowElec(int nowElec) {
        this.nowElec = nowElec;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getTailBox() {
        return tailBox;
    }

    public void setTailBox(int tailBox) {
        this.tailBox = tailBox;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTimeString() {
        return DateUtil.format(new DateTime(updateTime), "yyyy.MM.dd HH:mm");
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVehicleCheckupDate() {
        return vehicleCheckupDate;
    }

    public void setVehicleCheckupDate(String vehicleCheckupDate) {
        this.vehicleCheckupDate = vehicleCheckupDate;
    }

    public int getVoltage() {
        return voltage;
    }


    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
