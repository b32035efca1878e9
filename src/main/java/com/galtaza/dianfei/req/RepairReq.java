/*
 * Adds user latitude and longitude to the inherited paging request as boxed Doubles, which stay
 * null until their setters run.
 */
package com.galtaza.dianfei.req;

import com.galtaza.dianfei.base.BasePageReq;

/**
 * @className: RepairReq
 */
public class RepairReq extends BasePageReq {

    //定位纬度数
    private Double userLat;
    //定位经度数
    private Double userLng;



    public Double getUserLat() {
        return userLat;
    }

    public Double getUserLng() {
        return userLng;
    }

    public void setUserLat(Double userLat) {
        this.userLat = userLat;
    }

    public void setUserLng(Double userLng) {
        this.userLng = userLng;
    }
}
