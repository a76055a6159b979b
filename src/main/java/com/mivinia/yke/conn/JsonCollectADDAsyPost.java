/*
 * Adds item id to a user's collection. An "ok" message yields a fixed success text; anything else
 * returns null without setting TOAST.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.COLLECT_ADD)
public class JsonCollectADDAsyPost extends BaseAsyPost<String>{
    public String userid;
    public String id;
    public JsonCollectADDAsyPost(String userid, String id, AsyCallBack callBack) {
        super(callBack);
        this.userid = userid;
        this.id = id;
    }

    @Override
    protected String parser(JSONObject json) {
        if (json.optString("message").equals("ok")) {
            return "添加收藏成功";
        }
        return null;
    }
}
