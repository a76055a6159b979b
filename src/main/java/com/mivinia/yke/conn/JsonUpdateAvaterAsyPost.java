/*
 * Sends an avatar update tagged Conn.UPDATE_AVATER with userid and avatar kept in public fields.
 * On code "200", parser prefixes the returned headurl with a fixed server base, saves it through
 * BaseApplication.basePereference, and returns the reply's message. Otherwise it returns null.
 */
package com.mivinia.yke.conn;

import android.util.Log;

import com.mivinia.yke.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATE_AVATER)
public class JsonUpdateAvaterAsyPost extends BaseAsyPost<String> {
    public String userid;
    public String avatar;
    public JsonUpdateAvaterAsyPost(String userid, String avatar, AsyCallBack<String> back) {
        super(back);
        this.userid = userid;
        this.avatar = avatar;
    }
    @Override
    protected String parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")) {
            Log.v("111111",""+jsonObject.optString("headurl"));
            BaseApplication.basePereference.
                    setHeadurl("http://203.0.113.20:8012/"+jsonObject.optString("headurl"));
            return jsonObject.optString("message");
        }
        return null;
    }
}
