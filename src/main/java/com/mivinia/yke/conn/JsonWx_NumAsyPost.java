/*
 * Posts userid, key and number to the request tagged Conn.WX_NUM. On message "ok", parser returns
 * the reply's state string, which the dialogs compare with "2" and "3". Any other reply sets TOAST
 * to a fixed notice and returns null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.WX_NUM)
public class JsonWx_NumAsyPost extends BaseAsyPost<String> {
    public String userid;
    public String key;
    public String number;

    public JsonWx_NumAsyPost(String userid, String key, String number, AsyCallBack back) {
        super(back);
        this.userid = userid;
        this.key = key;
        this.number = number;

    }



    @Override
    protected String parser(JSONObject jsonObject) {

        if (jsonObject.optString("message").equals("ok")) {
            return jsonObject.optString("state");
        }
        TOAST = "推荐码错误";
        return null;
    }
}
