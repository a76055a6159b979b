/*
 * Fetches numbers filtered by user, city, age id and sex. When message is "ok" it fills four
 * status strings and lists each number twice: flat in numberBeanList and grouped three per
 * NumberThird in list. When message is not "ok" but code is "404", it returns an Info with the
 * status strings only and both lists empty. Any other reply yields null.
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.bean.NumberBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.NUMBER)
public class JsonNumberAsyGet extends BaseAsyGet<JsonNumberAsyGet.Info>
{
    public String userid, cityid, ageid, sex;

    public JsonNumberAsyGet(String userid, String cityid, String ageid, String sex, AsyCallBack callBack)
    {
        super(callBack);
        this.userid = userid;
        this.cityid = cityid;
        this.ageid = ageid;
        this.sex = sex;
    }

    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;
        if (jsonObject.optString("message").equals("ok"))
        {
            info = new Info();
            info.count = jsonObject.optString("count");
            info.posttime = jsonObject.optString("posttime");
            info.state = jsonObject.optString("state");
            info.downnum = jsonObject.optString("downnum");
            JSONArray array = jsonObject.optJSONArray("data");
            if (null != array)
            {
                // A single group is reused until all three slots are set.
                NumberBean.NumberThird numberThird = new NumberBean.NumberThird();
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.optJSONObject(i);
                    NumberBean numberBean = new NumberBean();
                    numberBean.id = obj.optString("id");
                    numberBean.number = obj.optString("number");
                    // The flat list gets every number no matter how it is grouped.
                    info.numberBeanList.add(numberBean);

                    // 每三个号码一组
                    if (numberThird.n1 == null)
                    {
                        numberThird.n1 = numberBean;
                        // The last number may fill only the first slot. For example, 4 numbers
                        // give groups [0,1,2] and [3,null,null].
                        if (i == array.length() - 1)
                        {
                            info.list.add(numberThird);
                        }
                    }
                    else if (numberThird.n2 == null)
                    {
                        numberThird.n2 = numberBean;
                        // The last number may stop in the second slot. For example, 5 numbers give
                        // [0,1,2] and [3,4,null].
                        if (i == array.length() - 1)
                        {
                            info.list.add(numberThird);
                        }

                    }
                    else
                    {
                        numberThird.n3 = numberBean;
                        // A third number completes the group. The group is added and a fresh one
                        // starts with the next number.
                        info.list.add(numberThird);
                        numberThird = new NumberBean.NumberThird();
                    }

                }
            }
        }
        else if(jsonObject.optString("code").equals("404"))
        {
            // This branch runs only when message is not "ok". It copies the same four top-level
            // status fields but no numbers.
            info = new Info();
            info.count = jsonObject.optString("count");
            info.posttime = jsonObject.optString("posttime");
            info.state = jsonObject.optString("state");
            info.downnum = jsonObject.optString("downnum");
        }
        return info;
    }

    public static class Info
    {
        public String count, posttime, state, downnum;
        /**
         * Groups of up to three numbers. Only the last group can have empty slots.
         */
        public List<NumberBean.NumberThird> list = new ArrayList<>();
        /**
         * Every number in array order, without grouping.
         */
        public List<NumberBean> numberBeanList = new ArrayList<>();
    }
}
