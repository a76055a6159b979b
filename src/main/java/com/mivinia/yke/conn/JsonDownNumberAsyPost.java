/*
 * Requests a batch of numbers for a user, filtered by city, age group and sex. When message is
 * "ok" it returns the grab record together with the numbers.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.DOWN_NUM)
public class JsonDownNumberAsyPost extends BaseAsyPost<JsonDownNumberAsyPost.Info> {
    public String userid;
    public String cityid;
    public String ageid;
    public String sex;

    public JsonDownNumberAsyPost(String userid, String cityid, String ageid, String sex, AsyCallBack callBack) {
        super(callBack);
        this.userid = userid;
        this.cityid = cityid;
        this.ageid = ageid;
        this.sex = sex;
    }

    @Override
    protected Info parser(JSONObject json) {
        Info info = null;
        if(json.optString("message").equals("ok")){
            info = new Info();
            // The record fields come from the data object, while the numbers come from a top-level
            // numberinfo array, not from inside data.
            JSONObject objData = json.optJSONObject("data");
            info.userid = objData.optString("userid");
            info.posttime = objData.optString("posttime");
            info.downnum = objData.optString("downnum");
            JSONArray numberarr = json.optJSONArray("numberinfo");
            // Without a numberinfo array the Info still returns, with an empty numberList; for
            // example, two entries give two strings in reply order.
            if (numberarr != null) {
                for (int i = 0; i < numberarr.length(); i++) {
                    JSONObject objNumber = numberarr.optJSONObject(i);
                    info.numberList.add(objNumber.optString("number"));
                }
            }
            return info;
        }
        // Any other message is copied into TOAST and null is returned.
        TOAST = json.optString("message");
        return null;
    }

    public static class Info{
        public String userid;
        public String posttime;
        public String downnum;
        public ArrayList<String> numberList = new ArrayList<>();
    }
}
