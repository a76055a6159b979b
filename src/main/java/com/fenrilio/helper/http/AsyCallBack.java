package com.fenrilio.helper.http;

/**
 * 请求结果回调，在主线程调用。toast 为服务器的 message（成功）或失败说明（失败，不为 null），type 为 execute 传入的值。
 */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }
}
