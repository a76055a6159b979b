/*
 * Requests performance data for a user id and type. On code "200" it returns two top-level counts
 * and a list of member Data entries. On code "422" it puts the server message in TOAST. Every code
 * other than "200" returns null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.PERFORMANCE)
public class JsonPerformanceAsyGet extends BaseAsyGet<JsonPerformanceAsyGet.Info>
{
    public String userid, type;

    public JsonPerformanceAsyGet(String userid, String type, AsyCallBack<Info> callBack)
    {
        super(callBack);
        this.userid = userid;
        this.type = type;
    }

    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;
        // Success is judged by the code string, not by message.
        if (jsonObject.optString("code").equals("200"))
        {
            info = new Info();
            // The counts come from the top level and are set even when the data array is missing.
            info.managernum = jsonObject.optString("managernum");
            info.membernum = jsonObject.optString("membernum");
            JSONArray array = jsonObject.optJSONArray("data");
            if (null != array)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.optJSONObject(i);
                    Data data = new Data();
                    data.id = obj.optString("id");
                    data.nickname = obj.optString("nickname");
                    data.username = obj.optString("username");
                    data.logintime = obj.optString("logintime");
                    data.my_code = obj.optString("my_code");
                    info.list.add(data);
                }
            }

        }
        else if (jsonObject.optString("code").equals("422"))
        {
            // For code "422" the server message is shown and info stays null. Other codes return
            // null without setting a toast here.
            TOAST = jsonObject.optString("message");
        }
        return info;
    }

    public static class Info
    {
        public String managernum, membernum;
        /**
         * Members in the order of the data array.
         */
        public List<Data> list = new ArrayList<>();
    }

    public static class Data
    {
        public String id, logintime, my_code, nickname, username;
    }
}
