/*
 * Describes one ride segment between a begin point and an end point: addresses, times, coordinates
 * and power readings at each end, plus distance, duration, top speed and ids. It extends
 * BasePageResponse and is Serializable. Its own members are plain accessors, except four
 * *TimeString getters that share one Hutool date pattern. Mileage and minutes are stored as given,
 * not computed from the two points or the two times.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import com.galtaza.dianfei.base.BasePageResponse;

import java.io.Serializable;

public class UserRunPoint extends BasePageResponse implements Serializable {
    private String beginAddress;
    /**
     * The begin, end, create and modify times are boxed Long epoch milliseconds and stay null
     * until set, while the coordinates and power readings are primitives that default to 0.
     */
    private Long beginTime;
    private double beginLatitude;
    private double beginLongitude;
    private int beginPower;
    private Long createTime;
    private int delFlag;
    private String deviceNo;
    private String endAddress;
    private Long endTime;
    private double endLatitude;
    private double endLongitude;
    private int endPower;
    /**
     * Holds whole numbers only, while mileage and minutes are doubles and
     * UserDayRunPointResponseList keeps maxSpeed as a Double.
     */
    private int maxSpeed;
    private double mileage;
    private double minutes;
    private Long modifyTime;
    /**
     * Boxed Long here, while RideDetailEntity keeps pointId as a primitive int.
     */
    private Long pointId;
    private int userId;

    public String getBeginAddress() {
        return beginAddress;
    }

    public double getBeginLatitude() {
        return beginLatitude;
    }

    public double getBeginLongitude() {
        return beginLongitude;
    }

    public int getBeginPower() {
        return beginPower;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    /**
     * Unboxes beginTime and prints it as year.month.day then 24-hour hour:minute. Seconds are
     * dropped, so a ride that starts and ends within one minute shows equal begin and end strings.
     * A null beginTime cannot be unboxed, so it must be set first.
     */
    public String getBeginTimeString() {
        return DateUtil.format(new DateTime(beginTime),"yyyy.MM.dd HH:mm");
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return DateUtil.format(new DateTime(createTime),"yyyy.MM.dd HH:mm");
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public int getEndPower() {
        return endPower;
    }

    public Long getEndTime() {
        return endTime;
    }

    /**
     * Same pattern as getBeginTimeString, applied to endTime; endTime must be set for the unboxing
     * to succeed.
     */
    public String getEndTimeString() {
        return DateUtil.format(new DateTime(endTime),"yyyy.MM.dd HH:mm");
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public double getMileage() {
        return mileage;
    }

    public double getMinutes() {
        return minutes;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    /**
     * Formats modifyTime with the shared pattern. The four formatters each repeat the pattern
     * string, so a format change must touch all of them.
     */
    public String getModifyTimeString() {
        return DateUtil.format(new DateTime(modifyTime),"yyyy.MM.dd HH:mm");
    }

    public Long getPointId() {
        return pointId;
    }

    public int getUserId() {
        return userId;
    }

    public void setBeginAddress(String beginAddress) {
        this.beginAddress = beginAddress;
    }

    public void setBeginLatitude(double beginLatitude) {
        this.beginLatitude = beginLatitude;
    }

    public void setBeginLongitude(double beginLongitude) {
        this.beginLongitude = beginLongitude;
    }

    public void setBeginPower(int beginPower) {
        this.beginPower = beginPower;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setEndPower(int endPower) {
        this.endPower = endPower;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setMinutes(double minutes) {
        this.minutes = minutes;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPointId(Long pointId) {
        this.pointId = pointId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
