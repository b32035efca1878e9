/*
 * Carries a begin address, an end address and a point id through plain accessors. pointId is a
 * primitive long, so an unset request reads 0 rather than null; the addresses stay null until set.
 */
package com.galtaza.dianfei.req;

import java.io.Serializable;

/**
 * @className: UpdateUserRunTrailReq
 */
public class UpdateUserRunTrailReq implements Serializable {

    private String beginAddress;

    private String endAddress ;

    private long pointId;


    public String getBeginAddress() {
        return beginAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public long getPointId() {
        return pointId;
    }

    public void setBeginAddress(String beginAddress) {
        this.beginAddress = beginAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }
}
