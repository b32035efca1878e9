/*
 * Represents one warning message for a user and device, with title, content, level, push and retry
 * counters, unread and delete flags, and create and update times. Fields and methods are
 * interleaved. Only the two *TimeString getters compute anything; they format epoch milliseconds
 * through Hutool.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import java.io.Serializable;

public class WarnMessage implements Serializable {
    private String account;
    private String content;
    private Long createTime;

    /**
     * Unboxes createTime and prints it as year.month.day then 24-hour hour:minute, dropping
     * seconds. createTime must be set first, since a null Long cannot become a long.
     */
    public String getCreateTimeString() {
        return DateUtil.format(new DateTime(createTime),"yyyy.MM.dd HH:mm");
    }

    private int delFlag;

    /**
     * updateTime is declared further down. Java lets methods read fields declared later in the
     * class, so this ordering has no effect.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * Uses the same pattern as getCreateTimeString on updateTime, so a message created and updated
     * within one minute shows equal strings.
     */
    public String getUpdateTimeString() {
        return DateUtil.format(new DateTime(updateTime),"yyyy.MM.dd HH:mm");
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    private String deviceNo;
    private int level;
    private int pushStatus;
    private int retry;
    private String systemName;
    private Long updateTime;
    private String title;
    /**
     * Kept as an int rather than a boolean, like delFlag, pushStatus and the other status fields,
     * so any integer value is accepted.
     */
    private int unReadFlag;
    private int userId;
    private Long warnId;
    public String getAccount() {
        return account;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }
    public String getDeviceNo() {
        return deviceNo;
    }

    public int getLevel() {
        return level;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public int getRetry() {
        return retry;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getTitle() {
        return title;
    }

    public int getUnReadFlag() {
        return unReadFlag;
    }

    public int getUserId() {
        return userId;
    }

    public Long getWarnId() {
        return warnId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnReadFlag(int unReadFlag) {
        this.unReadFlag = unReadFlag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWarnId(Long warnId) {
        this.warnId = warnId;
    }
}
