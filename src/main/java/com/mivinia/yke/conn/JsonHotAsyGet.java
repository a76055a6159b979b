/*
 * Parses the hot goods reply from its data object. It reads carousel strings from picarr and pairs
 * the goods in the info array into GoodDouble rows. Either array may be missing, and then its list
 * stays empty. parser returns null unless message is "ok".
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

@HttpInlet(Conn.HOT)
public class JsonHotAsyGet extends BaseAsyGet<JsonHotAsyGet.Info>
{
    public JsonHotAsyGet(AsyCallBack callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;

        if (jsonObject.optString("message").equals("ok"))
        {
            info = new Info();
            JSONObject obj = jsonObject.optJSONObject("data");

            JSONArray array2 = obj.optJSONArray("picarr");
            // Both arrays are looked up before either is processed. Each is handled on its own
            // below.
            JSONArray array = obj.optJSONArray("info");

            if (array2 != null) {
                for (int j = 0; j < array2.length(); j++) {
                    info.bannerList.add("" + array2.optString(j));
                }
            }

            if (array != null) {
                // Goods are paired in array order. A row is added only when its second slot is
                // filled or its item is the last one.
                GoodDouble goodDouble = new GoodDouble();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj2 = array.optJSONObject(i);

                    GoodBean goodBean = new GoodBean();
                    goodBean.id = obj2.optString("id");
                    goodBean.title = obj2.optString("title");
                    goodBean.price = obj2.optString("price");
                    goodBean.views = obj2.optString("views");
                    goodBean.picurl = obj2.optString("picurl");

                    // 每两个商品一组
                    if (goodDouble.g1 == null) {
                        goodDouble.g1 = goodBean;
                        // A lone final item still gets a row. With 1 item the list holds one row
                        // with g2 null.
                        if (i == array.length() - 1) {
                            info.doubleList.add(goodDouble);
                        }
                    } else {
                        // Completing g2 adds the row and starts a new one for the next item.
                        goodDouble.g2 = goodBean;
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
         * Rows of up to two goods from info.
         */
        public List<GoodDouble> doubleList = new ArrayList<>();
        public List<String> bannerList = new ArrayList<>();//轮播
    }
}
