/*
 * Sends a password change tagged Conn.UPDATE_PASSWORD, keeping userid and the old and new
 * passwords in public fields. On code "200", parser returns a fixed success text. Otherwise it
 * stores the server's message in the inherited TOAST field and returns null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATE_PASSWORD)
public class JsonUpdatePasswordAsyPost extends BaseAsyPost<String> {
    public String userid;
    public String user_pass_old;
    public String user_pass_now;

    public JsonUpdatePasswordAsyPost(String userid, String user_pass_old, String user_pass_now, AsyCallBack<String> back) {
        super(back);
        this.userid = userid;
        this.user_pass_old = user_pass_old;
        this.user_pass_now = user_pass_now;
    }

    @Override
    protected String parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")) {
            return "修改成功";
        } else {
            TOAST = jsonObject.optString("message");
        }
        return null;
    }
}
