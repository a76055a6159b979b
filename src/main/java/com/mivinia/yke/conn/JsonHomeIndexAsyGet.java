/*
 * Parses the home screen reply from its nested data object. It reads two scalar strings and four
 * string lists, from picarr, picarr3, link and bannerid. It also packs the recommend array into
 * GoodDouble rows of two GoodBean items each. Each array is optional and leaves its list empty
 * when absent. parser returns null unless message is "ok".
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

@HttpInlet(Conn.HOME_INDEX)
public class JsonHomeIndexAsyGet extends BaseAsyGet<JsonHomeIndexAsyGet.Info>
{
    public JsonHomeIndexAsyGet(AsyCallBack callBack)
    {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;
        if (jsonObject.optString("message").equals("ok"))
        {
            info = new Info();
            JSONObject objData = jsonObject.optJSONObject("data");

            info.membernum = objData.optString("membernum");
            info.single = "" + objData.optString("single");

            // The home reply's carousel images come from "picarr", while the goods index reads
            // "picarr2".
            JSONArray array2 = objData.optJSONArray("picarr");
            if (array2 != null) {
                for (int j = 0; j < array2.length(); j++) {
                    info.bannerList.add("" + array2.optString(j));
                }
            }

            JSONArray array3 = objData.optJSONArray("picarr3");
            if (array3 != null) {
                for (int j = 0; j < array3.length(); j++) {
                    info.advertiseBeanList.add("" + array3.optString(j));
                }
            }

            JSONArray array4 = objData.optJSONArray("link");
            if (array4 != null) {
                for (int i = 0; i < array4.length(); i++) {
                    // Only the id of each link object is kept, in array order.
                    JSONObject objLink = array4.optJSONObject(i);
                    String s = objLink.optString("id");
                    info.linkList.add(s);
                }
            }

            JSONArray arraybannerID = objData.optJSONArray("bannerid");
            if (arraybannerID != null) {
                for (int i = 0; i < arraybannerID.length(); i++) {
                    JSONObject objbannerID = arraybannerID.optJSONObject(i);
                    String s = objbannerID.optString("id");
                    // Ids from bannerid objects are collected in array order.
                    info.bannerListID.add(s);
                }
            }

            JSONArray array = objData.optJSONArray("recommend");
            if (null != array) {
                // A single row is reused until both slots are set, which pairs consecutive
                // recommendations.
                GoodDouble goodDouble = new GoodDouble();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject objG = array.optJSONObject(i);

                    GoodBean goodBean = new GoodBean();
                    goodBean.id = objG.optString("id");
                    goodBean.title = objG.optString("title");
                    goodBean.price = objG.optString("price");
                    goodBean.views = objG.optString("views");
                    goodBean.picurl = objG.optString("picurl");

                    // 每两个商品一组
                    if (goodDouble.g1 == null) {
                        goodDouble.g1 = goodBean;
                        // With an odd count the last recommendation is left alone in its row, so
                        // it is added here. For example, 3 items give rows [0,1] and [2,null].
                        if (i == array.length() - 1) {
                            info.doubleList.add(goodDouble);
                        }
                    } else {
                        goodDouble.g2 = goodBean;
                        info.doubleList.add(goodDouble);

                        // After a full row is added, a new row starts so the next item goes into
                        // g1.
                        goodDouble = new GoodDouble();
                    }
                }
            }


        }
        return info;
    }

    public static class Info
    {
        public String membernum;
        public String single;
        /**
         * Rows built from recommend. Only the last row can have g2 null.
         */
        public List<GoodDouble> doubleList = new ArrayList<>();
        public List<String> bannerList = new ArrayList<>();//轮播
        public List<String> advertiseBeanList = new ArrayList<>();

        public List<String> linkList = new ArrayList<>();
        /**
         * Ids from the bannerid objects, in the order they arrived.
         */
        public List<String> bannerListID = new ArrayList<>();
    }
}
