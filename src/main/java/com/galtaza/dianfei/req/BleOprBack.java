/*
 * Holds a device number, a lock value and a time through plain accessors with no checks. lock and
 * time are primitives, so unset values read as 0, while deviceNo reads as null.
 */
package com.galtaza.dianfei.req;

import java.io.Serializable;

/**
 * 手机蓝牙控制设备硬件返回体
 * @className: BleOprBack
 */
public class BleOprBack implements Serializable {

    //设备号
    private String deviceNo;

    //锁状态
    private int lock;

    //时间
    private long time;



    public String getDeviceNo() {
        return deviceNo;
    }

    public int getLock() {
        return lock;
    }

    public long getTime() {
        return time;
    }



    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
