/*
 * Loads a list of information entries for a user. Each element of the top-level data array becomes
 * an InfoBean holding title, posttime and id, in server order.
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.bean.InfoBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INFORMATION)
public class JsonInformationAsyGet extends BaseAsyGet<JsonInformationAsyGet.Info>
{
    public String userid;

    public JsonInformationAsyGet(String userid, AsyCallBack callBack)
    {
        super(callBack);
        this.userid = userid;
    }

    /**
     * Returns null unless message is "ok". Without a data array the list stays empty. Entries use
     * com.mivinia.yke.bean.InfoBean, not the nested InfoBean of JsonGoodsListAsyGet.
     */
    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;
        if (jsonObject.optString("message").equals("ok"))
        {
            info = new Info();
            // The array sits at the top level of the reply, not under a data object.
            JSONArray array = jsonObject.optJSONArray("data");
            if (null != array)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.optJSONObject(i);
                    InfoBean infoBean = new InfoBean();
                    // Only these three fields are copied. Any other keys in an entry are ignored.
                    infoBean.title = obj.optString("title");
                    infoBean.posttime = obj.optString("posttime");
                    infoBean.id = obj.optString("id");
                    info.list.add(infoBean);
                }
            }
        }
        return info;
    }

    public static class Info
    {
        /**
         * Entries in the order of the data array.
         */
        public List<InfoBean> list = new ArrayList<>();
    }
}
