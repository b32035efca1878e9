/*
 * Holds a user's account, id, phone, picture, name and two int switches, carried as a Serializable
 * value with plain accessors and no logic.
 */
package com.galtaza.dianfei.Entity;

import java.io.Serializable;

public class User implements Serializable {
    private String account;
    /**
     * Boxed Long, whereas RideDetailEntity, UserRunPoint and WarnMessage store userId as a
     * primitive int. Converting between them needs care with null and with values beyond int
     * range.
     */
    private Long userId;
    private String phone;
    private String userPic;
    private String userName;
    /**
     * A plain int rather than a boolean, as is historyLocusSwitch, so any integer can be stored;
     * the setters accept any value without checks.
     */
    private int isWarnPush;
    private int historyLocusSwitch;

    public String getAccount() {
        return account;
    }

    public int getHistoryLocusSwitch() {
        return historyLocusSwitch;
    }

    public int getIsWarnPush() {
        return isWarnPush;
    }

    public String getPhone() {
        return phone;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setHistoryLocusSwitch(int historyLocusSwitch) {
        this.historyLocusSwitch = historyLocusSwitch;
    }

    public void setIsWarnPush(int isWarnPush) {
        this.isWarnPush = isWarnPush;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
