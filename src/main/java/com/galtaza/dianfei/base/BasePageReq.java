/*
 * Page number and page size shared by paged requests such as MessageReq; it offers setters only.
 */
package com.galtaza.dianfei.base;

import java.io.Serializable;

/**
 * @className: BasePageReq
 */
public class BasePageReq implements Serializable {

    //页码
    private int pageNum;
    //每页条数
    private int pageSize;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
