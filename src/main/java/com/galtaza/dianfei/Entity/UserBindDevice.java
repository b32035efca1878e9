/*
 * Records one binding between a user and a device: ids, frame number, model name, state, delete
 * flag, file URL and three epoch-millisecond timestamps. Each timestamp has a raw Long getter and
 * a String getter that formats it through Hutool with the same pattern. Nothing else in the class
 * derives values.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import java.io.Serializable;

public class UserBindDevice implements Serializable {

   private String carFrameNumber;
   private Long bindId;
   /**
    * The three Long times bindTime, unbindTime and useTime stay null until set. Each *TimeString
    * getter unboxes its field, so that field must be set first.
    */
   private Long bindTime;
   private String carModelName;
   private int delFlag;
   private Long deviceId;
   private String deviceNo;
   private int state;
   private Long unbindTime;
   private Long useTime;
   private Long userId;
    private String fileUrl;

    public Long getBindId() {
        return bindId;
    }

    public Long getBindTime() {
        return bindTime;
    }

    /**
     * Prints the milliseconds as year.month.day followed by 24-hour hour:minute, so seconds and
     * milliseconds are lost; two binds in the same minute give equal strings.
     */
    public String getBindTimeString() {
        return DateUtil.format(new DateTime(bindTime),"yyyy.MM.dd HH:mm");
    }

    public String getCarFrameNumber() {
        return carFrameNumber;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getState() {
        return state;
    }

    public Long getUnbindTime() {
        return unbindTime;
    }

    /**
     * Same format as getBindTimeString, applied to unbindTime, which must be non-null for the
     * unboxing to succeed.
     */
    public String getUnbindTimeString() {
        return DateUtil.format(new DateTime(unbindTime),"yyyy.MM.dd HH:mm");
    }

    public Long getUseTime() {
        return useTime;
    }

    /**
     * Formats useTime the same way; changing the pattern means editing all three formatters to
     * keep them alike.
     */
    public String getUseTimeString() {
        return DateUtil.format(new DateTime(useTime),"yyyy.MM.dd HH:mm");
    }

    public Long getUserId() {
        return userId;
    }

    public void setBindId(Long bindId) {
        this.bindId = bindId;
    }

    public void setBindTime(Long bindTime) {
        this.bindTime = bindTime;
    }

    public void setCarFrameNumber(String carFrameNumber) {
        this.carFrameNumber = carFrameNumber;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUnbindTime(Long unbindTime) {
        this.unbindTime = unbindTime;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
