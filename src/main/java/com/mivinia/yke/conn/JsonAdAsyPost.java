/*
 * Ad application request for a user and a code. A reply whose code is the string "200" yields a
 * fixed success text; any other reply copies message into TOAST and yields null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.AD)
public class JsonAdAsyPost extends BaseAsyPost<String>{
    //参数
    public String userid;//用户ID
    public String code;


    public JsonAdAsyPost(String userid, String code, AsyCallBack<String> callBack) {
        super(callBack);
        this.userid = userid;
        this.code = code;
    }

    @Override
    protected String parser(JSONObject json) {
        if(json.optString("code").equals("200")){
            //提交成功
            return "提交成功";
        }
        TOAST = json.optString("message");
        return null;
    }
}
