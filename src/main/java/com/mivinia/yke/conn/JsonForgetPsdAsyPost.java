/*
 * Password reset with username, new password and verification code. Code "200" yields a fixed
 * success text; otherwise the server message goes to TOAST and null is returned.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FORGET_PASS)
public class JsonForgetPsdAsyPost extends BaseAsyPost<String> {
    public String username;//用户名
    public String user_pass_now;//登录密码
    public String code;//验证码

    public JsonForgetPsdAsyPost(String username, String user_pass_now, String code, AsyCallBack<String> callBack) {
        super(callBack);
        this.username = username;
        this.user_pass_now = user_pass_now;
        this.code = code;
    }


    @Override
    protected String parser(JSONObject json) {
        if(json.optString("code").equals("200")) {
            return "修改成功";
        }
        TOAST = json.optString("message");
        return null;
    }
}
