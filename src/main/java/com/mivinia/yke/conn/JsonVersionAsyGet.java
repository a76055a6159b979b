/*
 * Queries the request tagged Conn.VERSION, with the int code kept in a public field. A reply whose
 * own code is "200" yields its data string. Any other reply sets TOAST to a fixed notice and
 * returns null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.VERSION)
public class JsonVersionAsyGet extends BaseAsyGet<String> {

    public int code;

    public JsonVersionAsyGet(int code, AsyCallBack back) {
        super(back);
        this.code = code;
    }

    @Override
    protected String parser(JSONObject jsonObject) {
        if(jsonObject.optString("code").equals("200")){
            return jsonObject.optString("data");
        }else {
            TOAST = "已经是新版本";
        }
        return null;
    }
}
