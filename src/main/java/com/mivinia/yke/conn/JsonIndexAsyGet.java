/*
 * Requests a goods list for the given user id. Each element of the top-level data array becomes a
 * CollectBean with title, price, id, views and picurl, kept in server order. parser returns null
 * unless message is "ok". A missing array gives an Info with an empty list.
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.bean.CollectBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INDEX)
public class JsonIndexAsyGet extends BaseAsyGet<JsonIndexAsyGet.Info>
{
    // 用户id
    public String userid;

    public JsonIndexAsyGet(String userid, AsyCallBack callBack)
    {
        super(callBack);
        this.userid = userid;
    }

    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;
        if (jsonObject.optString("message").equals("ok"))
        {
            info = new Info();
            // Here data is read as an array straight from the top level, not as an object.
            JSONArray array = jsonObject.optJSONArray("data");
            if (null != array)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.optJSONObject(i);
                    CollectBean collectBean = new CollectBean();
                    collectBean.title = obj.optString("title");
                    collectBean.price = obj.optString("price");
                    collectBean.id = obj.optString("id");
                    collectBean.views = obj.optString("views");
                    collectBean.picurl = obj.optString("picurl");
                    info.list.add(collectBean);
                }
            }
        }
        return info;
    }

    public static class Info
    {
        /**
         * One CollectBean per data element, in array order.
         */
        public List<CollectBean> list = new ArrayList<>();
    }
}
