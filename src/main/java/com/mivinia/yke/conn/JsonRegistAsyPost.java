/*
 * Sends a registration request tagged Conn.REGIST, keeping the constructor's arguments in public
 * fields, and turns the reply into a fixed success text when code is "200".
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.REGIST)
public class JsonRegistAsyPost extends BaseAsyPost<String> {
    public String username;
    public String password;
    public String rec_code;
    public String code;
    public String equipment;
    /**
     * Parameter order puts code before rec_code, unlike the field order, so callers must follow
     * the parameter list.
     */
    public JsonRegistAsyPost(String username, String password, String code, String rec_code, String equipment, AsyCallBack<String> back) {
        super(back);
        this.username = username;
        this.password = password;
        this.rec_code = rec_code;
        this.code = code;
        this.equipment = equipment;
    }


    @Override
    protected String parser(JSONObject jsonObject) {
        if (jsonObject.optString("code").equals("200")) {
            return "注册成功";
        } else {
            // On any other code, the server's message goes into the inherited TOAST field and null
            // is returned.
            TOAST = jsonObject.optString("message");
        }
        return null;
    }
}
