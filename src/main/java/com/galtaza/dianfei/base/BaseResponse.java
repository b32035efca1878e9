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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
