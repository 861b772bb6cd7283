package com.b.a.context;

import java.io.Serializable;

/**
 * 接口回调
 */
public interface InitCallback extends Serializable {

    /**
     * 成功回调接口
     */
    void onSuccess();

    /**
     * 失败回调接口
     *
     * @param code int 错误码
     * @param msg  String 错误信息
     */
    void onFailure(int code, String msg);
}
