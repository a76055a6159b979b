/*
 * Requests a verification code for a phone number with a type value. On code "200" it returns an
 * Info with getcode, message and username read from the top level of the reply.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.GET_CODE)
public class JsonGetCodeAsyPost extends BaseAsyPost{
    public String type;//状态
    public String username;//手机号码


    public JsonGetCodeAsyPost(String type,String username,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.type = type;
        this.username = username;
    }

    @Override
    protected Info parser(JSONObject json) {
        Info info = null;
        if(json.optString("code").equals("200")){
            info = new Info();
            info.getcode = json.optString("getcode");
            info.message = json.optString("message");
            info.username = json.optString("username");
            return info;
        }
        // Other codes put the server message into TOAST and return null.
        TOAST = json.optString("message");
        return null;
    }

    public static class Info{
        public String getcode;
        public String message;
        public String username;
    }
}
