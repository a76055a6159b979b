/*
 * Removes item id from a user's collection. An "ok" message yields a success text; otherwise TOAST
 * gets a fixed failure word and the result is null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.COLLECT_CANCEL)
public class JsonCollectCancelAsyPost extends BaseAsyPost<String>{
    public String userid;
    public String id;

    public JsonCollectCancelAsyPost(String userid,String id,AsyCallBack callBack){
        super(callBack);
        this.userid = userid;
        this.id = id;
    }

    @Override
    protected String parser(JSONObject json) {
        if(json.optString("message").equals("ok")){
            return "取消收藏成功";
        }
        TOAST = "失败";
        return null;
    }
}
