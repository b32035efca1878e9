/*
 * A paged request that also carries a user id.
 */
package com.galtaza.dianfei.req;

import com.galtaza.dianfei.base.BasePageReq;

/**
 * @className: MessageReq
 */
public class MessageReq extends BasePageReq {

    //用户id
    private Long userId;

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
