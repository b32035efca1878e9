/*
 * Records one electricity reading for a device at a creation time, as a serializable bean whose id
 * is a String, unlike the Long ids of the neighbouring entities.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import java.io.Serializable;

public class BatteryLogEntity implements Serializable {
    private Long createTime;
    private String deviceNo;
    private int elec;
    private String id;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Shows createTime in the default zone as yyyy.MM.dd HH:mm; createTime must be set first,
     * because it is unboxed for DateTime.
     */
    public String getCreateTimeString() {
        return DateUtil.format(new DateTime(createTime), "yyyy.MM.dd HH:mm");
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getElec() {
        return elec;
    }

    public void setElec(int elec) {
        this.elec = elec;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
