/*
 * Posts login credentials and turns the reply into a Data object of nine user strings. On success
 * the Data is saved through BaseApplication.basePereference before parser returns it. On failure
 * parser returns null and puts the server's message in TOAST.
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.LOGIN)
public class JsonLoginAsyPost extends BaseAsyPost<JsonLoginAsyPost.Data>
{
    //用户名  密码  设备
    public String username, password, equipment;

    public JsonLoginAsyPost(String username, String password,String equipment, AsyCallBack<Data> callBack)
    {
        super(callBack);
        this.username = username;
        this.password = password;
        this.equipment = equipment;
    }

    @Override
    protected Data parser(JSONObject jsonObject)
    {
        Data data = null;
        // Success here is decided by the code field being the string "200", not by message.
        if (jsonObject.optString("code").equals("200"))
        {
            JSONObject obj = jsonObject.optJSONObject("data");
            data = new Data();
            data.id = obj.optString("id");
            data.username = obj.optString("username");
            data.nickname = obj.optString("nickname");
            data.headurl = "" + obj.optString("headurl");
            data.level = obj.optString("level");
            data.my_code = obj.optString("my_code");
            data.surplus = obj.optString("surplus");
            data.equipment = obj.optString("equipment");
            data.state = obj.optString("state");
            //保存用户信息
            BaseApplication.basePereference.saveData(data);
        }
        else
        {
            // The server's own message becomes the toast text. The returned data stays null.
            TOAST = jsonObject.optString("message");
        }
        // Because saving happens inside parser, a stored copy exists whenever a non-null Data is
        // returned.
        return data;
    }

    public static class Data
    {
        /**
         * All user fields are kept as the raw strings of the reply.
         */
        public String id, username, nickname, headurl, level, my_code, surplus, equipment, state;
    }
}
