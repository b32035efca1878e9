/*
 * Envelope of an API reply; callers such as CarManageActivity check isSuccess, then read data or
 * show message. Outside code can only read the fields.
 */
package com.galtaza.dianfei.base;

import java.io.Serializable;

/**
 * @className: BaseResponse
 */
public class BaseResponse<T> implements Serializable {

    //状态码
    private int status;
    //是否成功
    private boolean success;
    //提示信息
    private String message;
    //数据
    private T data;

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
