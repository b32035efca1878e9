/*
 * Carries an old and a new device number plus a user id, through accessors that store values
 * unchecked. userId is a boxed Long, so it stays null until set rather than 0.
 */
package com.galtaza.dianfei.req;

import java.io.Serializable;

public class DeviceReplaceRequest implements Serializable {

    private String newDeviceNo;
    private String oldDeviceNo;
    private Long userId;




    public String getNewDeviceNo() {
        return newDeviceNo;
    }

    public String getOldDeviceNo() {
        return oldDeviceNo;
    }

    public Long getUserId() {
        return userId;
    }



    public void setNewDeviceNo(String newDeviceNo) {
        this.newDeviceNo = newDeviceNo;
    }

    public void setOldDeviceNo(String oldDeviceNo) {
        this.oldDeviceNo = oldDeviceNo;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
