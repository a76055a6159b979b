/*
 * Fetches one page of goods grouped by category and parses it into two levels. Each data entry
 * becomes a DataBean, and that entry's info array becomes its InfoBean items. The constructor
 * stores two type ids, a user id and a page number in public fields. @HttpCache allows a cached
 * reply up to 86400 seconds (one day) stale. parser returns null unless message is "ok".
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GOODS_LIST)
@HttpCache(name = "max-stale", time = 86400)
public class JsonGoodsListAsyGet extends BaseAsyGet<JsonGoodsListAsyGet.Info>
{
    public String typeoneid;//商品属于哪一类
    public String typetwoid;//商品属于哪一类
    public String userid;//用户id
    public String pagelist;//页码

    public JsonGoodsListAsyGet(String typeoneid, String typetwoid, String userid, String pagelist, AsyCallBack callBack)
    {
        super(callBack);
        this.typeoneid = typeoneid;
        this.typetwoid = typetwoid;
        this.userid = userid;
        this.pagelist = pagelist;
    }

    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;
        if (jsonObject.optString("message").equals("ok"))
        {
            JSONArray array = null;
            info = new Info();
            // page_num is read from the top level, not from data. It is set even when the data
            // array is missing, which leaves an Info with an empty dataBeanList.
            info.page_num = jsonObject.optString("page_num");
            array = jsonObject.optJSONArray("data");
            if (null != array)
            {
                    // Groups keep server order.
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject obj = array.optJSONObject(i);
                        DataBean dataBean = new DataBean();
                        dataBean.id = obj.optString("id");
                        dataBean.title = obj.optString("title");
                        JSONArray array1 = obj.optJSONArray("info");
                        // A group with no info array is still added, with an empty infoBeanList.
                        if (null != array1)
                        {
                            for (int j = 0; j < array1.length(); j++)
                            {
                                JSONObject obj1 = array1.optJSONObject(j);
                                InfoBean bean = new InfoBean();
                                bean.id = obj1.optString("id");
                                bean.title = obj1.optString("title");
                                bean.picurl = obj1.optString("picurl");
                                dataBean.infoBeanList.add(bean);
                            }
                        }
                        info.dataBeanList.add(dataBean);
                    }

            }
        }
        return info;
    }

    public static class Info
    {
        /**
         * Kept as the raw string from the server and not parsed as a number.
         */
        public String page_num;
        public List<DataBean> dataBeanList = new ArrayList<>();
    }

    public static class DataBean
    {
        public String id;
        public String title;
        /**
         * Items of this group in the order of its info array.
         */
        public List<InfoBean> infoBeanList = new ArrayList<>();
    }

    public static class InfoBean
    {
        public String id;
        public String title;
        public String picurl;
    }
}
