/*
 * Requests a user's apk_code and returns it from the data object when code is "200"; otherwise it
 * returns null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.APK_CODE)
public class JsonApkCodeAsyGet extends BaseAsyGet<String>{
    public String userid;//用户ID

    public JsonApkCodeAsyGet(String userid, AsyCallBack<String> callBack) {
        super(callBack);
        this.userid=userid;
    }

    @Override
    protected String parser(JSONObject json) {
        String apk_code = null;
        if (json.optString("code").equals("200")){
            // An empty string comes back when data has no apk_code key, since optString defaults
            // to it.
            apk_code = json.optJSONObject("data").optString("apk_code");
            return apk_code;
        }
        return null;
    }
}
