/*
 * Carries two switches and a user id. The switches are plain ints taken with no range check and
 * default to 0 when never set, while userId defaults to null.
 */
package com.galtaza.dianfei.req;

import java.io.Serializable;

/**
 * @className: SetUserPrivacyReq
 */
public class SetUserPrivacyReq implements Serializable {

    //历史轨迹开关
    private int historyLocusSwitch;

    //告警推送开关
    private int isWarnPush;

    private Long userId;



    public int getHistoryLocusSwitch() {
        return historyLocusSwitch;
    }

    public int getIsWarnPush() {
        return isWarnPush;
    }

    public Long getUserId() {
        return userId;
    }



    public void setHistoryLocusSwitch(int historyLocusSwitch) {
        this.historyLocusSwitch = historyLocusSwitch;
    }

    public void setIsWarnPush(int isWarnPush) {
        this.isWarnPush = isWarnPush;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
