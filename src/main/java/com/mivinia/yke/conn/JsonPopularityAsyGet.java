/*
 * Parses a JSON reply for the request tagged Conn.POPULARITY into rows of goods, two per row. When
 * the reply's code is the string "200", each entry of the data array becomes a GoodBean, and
 * consecutive beans are packed into GoodDouble pairs collected in Info.doubleList. Any other code
 * yields null. A reply without a data array still gives an Info, with an empty list.
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.bean.GoodBean;
import com.mivinia.yke.bean.GoodDouble;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.POPULARITY)
public class JsonPopularityAsyGet extends BaseAsyGet<JsonPopularityAsyGet.Info> {
    public JsonPopularityAsyGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {

        // optString returns an empty string for a missing code, so a reply without one falls
        // through to the null return.
        if (jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // The pair holder is created only when a data array exists; it is not touched
            // otherwise.
            GoodDouble goodDouble = null;
            if (jsonArray != null) {
                goodDouble = new GoodDouble();
                // goods are paired two per row; an odd last one gets a row of its own
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    GoodBean goodsBean = new GoodBean();
                    goodsBean.id = jsonObject1.optString("id");
                    goodsBean.title = jsonObject1.optString("title");
                    goodsBean.price = jsonObject1.optString("price");
                    goodsBean.views = jsonObject1.optString("views");
                    goodsBean.picurl = jsonObject1.optString("picurl");
                    // With five entries, indexes 0 and 1 fill the first pair, which is added at
                    // the g2 step, and 2 and 3 fill the second. Index 4 sets g1 of a fresh pair
                    // and, being at length-1, is added alone, giving three rows with g2 null in
                    // the last.
                    if (goodDouble.g1 == null) {
                        goodDouble.g1 = goodsBean;
                        if(i==jsonArray.length()-1){
                            info.doubleList.add(goodDouble);
                        }
                    } else {
                        goodDouble.g2 = goodsBean;
                        info.doubleList.add(goodDouble);
                        // A fresh holder after each full pair keeps later beans out of the row
                        // just added to the list.
                        goodDouble = new GoodDouble();
                    }
                }

            }
            return info;
        }
        return null;
    }

    /**
     * doubleList is created by the instance initializer, so a new Info never has a null list.
     */
    public static class Info {
        public List<GoodDouble> doubleList;

        {
            doubleList = new ArrayList<>();
        }
    }
}
