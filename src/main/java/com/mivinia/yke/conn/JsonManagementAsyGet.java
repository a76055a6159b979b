/*
 * Sends a request for the given user id to Conn.MANAGEMENT and leaves reply handling to
 * BaseAsyGet.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.MANAGEMENT)
public class JsonManagementAsyGet extends BaseAsyGet<String>
{
    public String userid;

    public JsonManagementAsyGet(String userid, AsyCallBack<String> callBack)
    {
        super(callBack);
        this.userid = userid;
    }

    @Override
    protected String parser(JSONObject jsonObject) {
        // Delegates fully to the base parser, so the result is whatever it yields.
        return super.parser(jsonObject);
    }

}
