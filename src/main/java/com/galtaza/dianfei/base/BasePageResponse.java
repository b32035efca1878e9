/*
 * One page of a paged reply: the items and whether a further page exists; hasNext can only be
 * read, while data can also be replaced.
 */
package com.galtaza.dianfei.base;

import java.io.Serializable;
import java.util.List;

/**
 * @className: BasePageResponse
 */
public class BasePageResponse<T> implements Serializable {

    //是否有下一页
    private boolean hasNext;
    //当前页数据
    private List<T> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
