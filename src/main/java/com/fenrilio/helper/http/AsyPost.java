/*
 * POST variant of AsyRequest; parser stays abstract, so subclasses must supply one.
 */
package com.fenrilio.helper.http;

/**
 * POST 请求：参数作为 application/x-www-form-urlencoded 正文发送。
 */
public abstract class AsyPost<T> extends AsyRequest<T> {

    public AsyPost(AsyCallBack<T> callBack) {
        super(callBack, true);
    }
}
