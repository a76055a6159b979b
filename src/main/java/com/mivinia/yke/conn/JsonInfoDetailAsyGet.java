/*
 * Requests the detail of one item by user id and item id. Only the content string from the data
 * object is returned, and parser gives null unless message is "ok".
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INDETAIL)
public class JsonInfoDetailAsyGet extends BaseAsyGet<JsonInfoDetailAsyGet.Info>
{
    public String userid;
    public String id;

    public JsonInfoDetailAsyGet(String userid, String id, AsyCallBack callBack)
    {
        super(callBack);
        this.userid = userid;
        this.id = id;
    }

    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;
        if (jsonObject.optString("message").equals("ok"))
        {
            // The data object is read before Info is created. Only its content field is used.
            JSONObject obj = jsonObject.optJSONObject("data");
            info = new Info();
            info.content = obj.optString("content");
        }
        return info;
    }

    public static class Info
    {
        /**
         * Text as sent by the server. optString makes it empty when the key is absent.
         */
        public String content;
    }
}
