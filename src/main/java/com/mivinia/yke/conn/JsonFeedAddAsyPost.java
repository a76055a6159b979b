/*
 * Submits feedback content for a user. An "ok" message yields a success text; otherwise TOAST gets
 * a fixed failure text and the result is null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FEED_ADD)
public class JsonFeedAddAsyPost extends BaseAsyPost<String>{
    public String userid;
    public String content;
    public JsonFeedAddAsyPost(String userid,String content,AsyCallBack<String> callBack){
        super(callBack);
        this.userid = userid;
        this.content = content;
    }

    @Override
    protected String parser(JSONObject json) {
        if(json.optString("message").equals("ok")){
            return "提交成功";
        }
        TOAST = "提交失败";
        return null;
    }
}
