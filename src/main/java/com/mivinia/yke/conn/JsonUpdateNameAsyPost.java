/*
 * Sends a nickname update tagged Conn.UPDATE_NAME, with userid and nickname kept in public fields.
 * parser checks message, not code: "ok" yields a fixed success text, and anything else gives null
 * without setting TOAST.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATE_NAME)
public class JsonUpdateNameAsyPost extends BaseAsyPost<String> {
    public String userid;
    public String nickname;

    public JsonUpdateNameAsyPost(String userid, String nickname, AsyCallBack<String> back) {
        super(back);
        this.userid = userid;
        this.nickname = nickname;
    }

    @Override
    protected String parser(JSONObject jsonObject) {

        if (jsonObject.optString("message").equals("ok")) {
            return "修改成功";
        }
        return null;
    }
}
