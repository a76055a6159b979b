/*
 * Fetches a user's id, head image link and nickname from the data object when message is "ok".
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FEED_SHOW)
public class JsonFeedShowAsyGet extends BaseAsyGet<JsonFeedShowAsyGet.Info> {

    public String userid;

    public JsonFeedShowAsyGet(String userid, AsyCallBack callBack) {
        super(callBack);
        this.userid = userid;
    }

    @Override
    protected Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("ok")) {
            JSONObject objData = json.optJSONObject("data");
            info = new Info();
            info.id = objData.optString("id");
            info.headurl = "" + objData.optString("headurl");
            info.nickname = objData.optString("nickname");
        } else {
            // Any other message defers to the base class parser, so the failure result is whatever
            // that returns.
            info = super.parser(json);
        }
        return info;
    }

    /**
     * Reply fields kept as strings; missing keys arrive as empty strings.
     */
    public static class Info {
        public String id;
        public String headurl;
        public String nickname;
    }
}
