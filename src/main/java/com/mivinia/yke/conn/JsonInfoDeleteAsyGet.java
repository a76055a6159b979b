/*
 * Sends a clear request for the given user id and turns the reply into a fixed success text or
 * null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INFODEL)
public class JsonInfoDeleteAsyGet extends BaseAsyGet<String>
{
    public String userid;

    public JsonInfoDeleteAsyGet(String userid, AsyCallBack<String> callBack)
    {
        super(callBack);
        this.userid = userid;
    }

    @Override
    protected String parser(JSONObject jsonObject) {
        String content = null;
        if (jsonObject.optString("message").equals("ok"))
        {
            // A non-null result means success.
            content = "清空成功";
        }
        else
        {
            // On failure the inherited TOAST carries the failure text and the returned content
            // stays null.
            TOAST = "清空失败";
        }
        return content;
    }

}
