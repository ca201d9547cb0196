/*
 * Wraps every server reply as a message plus a typed payload. NsRewardAd treats a null payload as
 * failure and uses the message as the error text.
 */
package com.ma.ninerewardsdk.bean;

/**
 * 服务器返回结果
 */
public class BaseResult<T> {
    private String msg;
    private T data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
