/*
 * Fetches a page of goods from the same Conn.GOODS_LIST inlet and cache rule as
 * JsonGoodsListAsyGet, but through BaseAsyPost. It turns the flat data array into GoodBean items
 * packed two per GoodDouble row. The constructor keeps the same four string fields. parser returns
 * null unless message is "ok".
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.bean.GoodBean;
import com.mivinia.yke.bean.GoodDouble;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GOODS_LIST)
@HttpCache(name = "max-stale", time = 86400)
public class JsonGoodsMoreAsyGet extends BaseAsyPost<JsonGoodsMoreAsyGet.Info>
{
    public String typeoneid;//商品属于哪一类
    public String typetwoid;//商品属于哪一类
    public String userid;//用户id
    public String pagelist;//页码

    public JsonGoodsMoreAsyGet(String typeoneid, String typetwoid, String userid, String pagelist, AsyCallBack callBack) {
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
            info.page_num = jsonObject.optString("page_num");
            array = jsonObject.optJSONArray("data");
            if (null != array)
            {
                // Only one row is filled at a time. It is replaced by a fresh GoodDouble only
                // after both of its slots are set.
                GoodDouble goodDouble = new GoodDouble();
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.optJSONObject(i);
                    GoodBean goodsBean = new GoodBean();
                    goodsBean.id = obj.optString("id");
                    goodsBean.title = obj.optString("title");
                    goodsBean.picurl = obj.optString("picurl");
                    goodsBean.price = obj.optString("price");
                    goodsBean.views = obj.optString("views");
                    goodsBean.picurl = obj.optString("picurl");

                    // 每两个商品一组
                    if(goodDouble.g1 == null)
                    {
                        goodDouble.g1 = goodsBean;
                        // When the last item lands in the first slot, no later item would finish
                        // the row, so the half row is added here. For example, 5 items give rows
                        // [0,1], [2,3], [4,null], while 4 items give [0,1], [2,3] through the else
                        // branch alone.
                        if (i == array.length() - 1) {
                            info.doubleList.add(goodDouble);
                        }
                    }
                    else
                    {
                        // The second slot completes the row. The row is added and a new one takes
                        // its place, so the next item starts a fresh pair.
                        goodDouble.g2 = goodsBean;
                        info.doubleList.add(goodDouble);
                        goodDouble = new GoodDouble();
                    }
                }

            }
        }
        return info;
    }

    public static class Info
    {
        /**
         * Page value from the top level of the reply, as a string.
         */
        public String page_num;

        /**
         * Rows of at most two goods. Only the final row can have a null g2.
         */
        public List<GoodDouble> doubleList = new ArrayList<>();
    }
}
