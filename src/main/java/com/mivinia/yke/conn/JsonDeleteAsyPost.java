/*
 * Deletes the collection entries named in ids, passed as one string. An "ok" message yields a
 * success text; otherwise TOAST gets a fixed failure text and null is returned.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DELETE)
public class JsonDeleteAsyPost extends BaseAsyPost<String>{
    public String ids;

    public JsonDeleteAsyPost( String ids,AsyCallBack<String> callBack) {
        super(callBack);
        this.ids = ids;
    }

    @Override
    protected String parser(JSONObject json) {
        if(json.optString("message").equals("ok")){
            return "删除成功";
        }
        TOAST = "删除失败";
        return null;
    }
}
