/*
 * Carries one battery status record tied to a device number. It holds counts of abnormal events
 * and of BMS charges and discharges, a temperature kept as text, electricity readings, a score,
 * and creation and update timestamps. It is a plain serializable bean whose only logic turns the
 * two timestamps into display strings with the same pattern.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import java.io.Serializable;

public class BatteryInfoEntity implements Serializable {
    /**
     * The int counters and readings default to 0, so a record whose source left them out cannot be
     * told apart from a real zero; no range is enforced on any of them.
     */
    private int abnormalNum;
    private String batteryNo;
    private int bmsChargeNum;
    private int bmsDischargeNum;
    /**
     * Kept as a String rather than a number, so any unit or formatting comes from whoever sets it,
     * and nothing here parses it.
     */
    private String bmsTemperature;
    /**
     * Both timestamps are boxed Longs holding epoch milliseconds and stay null until set.
     */
    private Long createTime;
    private int dayElec;
    private String deviceNo;
    private int ecuElec;
    private Long id;
    private int score;
    private Long updateTime;

    public int getAbnormalNum() {
        return abnormalNum;
    }

    public void setAbnormalNum(int abnormalNum) {
        this.abnormalNum = abnormalNum;
    }

    public String getBatteryNo() {
        return batteryNo;
    }

    public void setBatteryNo(String batteryNo) {
        this.batteryNo = batteryNo;
    }

    public int getBmsChargeNum() {
        return bmsChargeNum;
    }

    public void setBmsChargeNum(int bmsChargeNum) {
        this.bmsChargeNum = bmsChargeNum;
    }

    public int getBmsDischargeNum() {
        return bmsDischargeNum;
    }

    public void setBmsDischargeNum(int bmsDischargeNum) {
        this.bmsDischargeNum = bmsDischargeNum;
    }

    public String getBmsTemperature() {
        return bmsTemperature;
    }

    public void setBmsTemperature(String bmsTemperature) {
        this.bmsTemperature = bmsTemperature;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Uses the same formatting as getUpdateTimeString: epoch milliseconds shown in the default
     * zone as yyyy.MM.dd HH:mm, so 60000 reads 1970.01.01 00:01 in UTC. createTime must be
     * non-null here, since it is unboxed when passed to DateTime.
     */
    public String getCreateTimeString() {
        return DateUtil.format(new DateTime(createTime), "yyyy.MM.dd HH:mm");
    }

    public int getDayElec() {
        return dayElec;
    }

    public void setDayElec(int dayElec) {
        this.dayElec = dayElec;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getEcuElec() {
        return ecuElec;
    }

    public void setEcuElec(int ecuElec) {
        this.ecuElec = ecuElec;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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
}
