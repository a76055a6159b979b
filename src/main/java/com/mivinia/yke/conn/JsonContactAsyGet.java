/*
 * Fetches the contact info and hands back the whole reply as its JSON text, with no status check,
 * so callers parse it themselves.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 联系我们
 */
@HttpInlet(Conn.CONTACT)
public class JsonContactAsyGet extends BaseAsyGet<String> {


    public JsonContactAsyGet(AsyCallBack callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject json) {
        return json.toString();
    }


    public static class Info {
        public String content;
    }
}
