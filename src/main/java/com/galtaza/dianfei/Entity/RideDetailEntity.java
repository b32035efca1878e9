/*
 * Records one sample of a device's riding state: battery, range, GPS, speed, position, startup and
 * lock values, tied to a device number, point id and user. Only getCreateTimeString does any work:
 * it turns the stored epoch milliseconds into a display string. Every other member passes values
 * through unchanged.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import java.io.Serializable;

public class RideDetailEntity implements Serializable {

    private int electricity;
    private int endurance;
    private int gps;
    private int speed;
    /**
     * Boxed Long, unlike the primitive sensor fields, so it stays null until setCreateTime is
     * called.
     */
    private Long createTime;
    private String id;
    private double latitude;
    private double longitude;
    private String deviceNo;
    private int pointId;
    private int startup;
    private int userId;
    private String lock;

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Hutool unboxes createTime into a millisecond DateTime and prints it as a four-digit year,
     * then a two-digit month and day joined by dots, then 24-hour hours and minutes. Seconds are
     * dropped, so two samples in the same minute print alike. A null createTime cannot be unboxed,
     * so set it before calling this.
     */
    public String getCreateTimeString() {
        return DateUtil.format(new DateTime(createTime),"yyyy.MM.dd HH:mm");
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public int getElectricity() {
        return electricity;
    }

    public int getEndurance() {
        return endurance;
    }

    public int getGps() {
        return gps;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLock() {
        return lock;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPointId() {
        return pointId;
    }

    public int getSpeed() {
        return speed;
    }

    public int getStartup() {
        return startup;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
    }

    public void setEndurance(int endurance) {
        this.endurance = endurance;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStartup(int startup) {
        this.startup = startup;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
