/*
 * Agency application carrying user id, name, ID number, team and referral code. An "ok" message
 * yields a fixed awaiting-review text; otherwise the result is null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.AGENCY)
public class JsonAgencyAsyPost extends BaseAsyPost<String>{
    //参数
    public String userid;//用户ID
    public String name;//用户姓名
    public String idnum;//id号
    public String team;//所属团队
    public String rec_code;//推荐码


    public JsonAgencyAsyPost(String userid, String name, String idnum, String team, String rec_code, AsyCallBack<String> callBack) {
        super(callBack);
        this.userid = userid;
        this.name = name;
        this.idnum = idnum;
        this.team = team;
        this.rec_code = rec_code;
    }

    @Override
    protected String parser(JSONObject json) {
        if(json.optString("message").equals("ok")){
            return "申请成功,正在等待后台审核";
        }
        // Only a 403 code copies the server message into TOAST; other failures return null and
        // leave TOAST untouched.
        if(json.optString("code").equals("403")){
            TOAST = json.optString("message");
        }
        return null;
    }
}
