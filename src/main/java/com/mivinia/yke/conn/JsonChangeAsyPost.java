/*
 * Device change request sent with username, password and device number; parser turns the code
 * field into one of three outcomes.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.EQUIPMENT)
public class JsonChangeAsyPost extends BaseAsyPost<String>{
    //参数
    public String username;//用户名
    public String password;//密码
    public String equipment;//设备号


    public JsonChangeAsyPost(String username, String password, String equipment, AsyCallBack<String> callBack) {
        super(callBack);
        this.username = username;
        this.password = password;
        this.equipment = equipment;
    }

    @Override
    protected String parser(JSONObject json) {
        // Code 200 yields the success text, 433 copies the server message to TOAST, and any other
        // code sets a fixed check-account-or-password hint; both failure paths return null.
        if(json.optString("code").equals("200")){
            return "申请提交成功";
        }else if(json.optString("code").equals("433")){
            TOAST = json.optString("message");
        }else{
           TOAST = "申请提交失败,请检查账号或密码是否正确";
        }
        return null;
    }
}
