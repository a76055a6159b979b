/*
 * GET variant of AsyRequest; the default parser returns the JSON text through an unchecked cast,
 * so T should be String unless a subclass overrides parser.
 */
package com.fenrilio.helper.http;

import org.json.JSONObject;

/**
 * GET 请求：参数作为查询串发送。parser 默认返回应答 JSON 的文本。
 */
public abstract class AsyGet<T> extends AsyRequest<T> {

    public AsyGet(AsyCallBack<T> callBack) {
        super(callBack, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T parser(JSONObject json) {
        return (T) json.toString();
    }
}
