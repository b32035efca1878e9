/*
 * Adds a user id and device number to the inherited paging request; both are reference types that
 * stay null until set, and the class declares Serializable itself.
 */
package com.galtaza.dianfei.req;

import com.galtaza.dianfei.base.BasePageReq;

import java.io.Serializable;

/**
 * 行车轨迹请求体
 * @className: RunTrailReq
 */
public class RunTrailReq extends BasePageReq implements Serializable {

    //用户userId
    private Long userId;

    private String deviceNo;

    public String getDeviceNo() {
        return deviceNo;
    }

    public Long getUserId() {
        return userId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
