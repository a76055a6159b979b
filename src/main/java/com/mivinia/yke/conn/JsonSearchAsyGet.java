/*
 * Parses a paged search reply for the request tagged Conn.SEARCH, with keyword and page kept in
 * public fields set by the constructor. A message of "ok" and a message of "not found" are handled
 * alike: page_num, content and message are copied into Info, and any data array is packed two
 * goods per GoodDouble into Info.list. Any other message gives null. A "not found" reply is
 * therefore still a non-null result, and a caller tells the two apart by Info.message.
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

@HttpInlet(Conn.SEARCH)
public class JsonSearchAsyGet extends BaseAsyGet<JsonSearchAsyGet.Info> {
    public String keyword;
    public String page;

    public JsonSearchAsyGet(String keyword, String page, AsyCallBack back) {
        super(back);
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        // The test is on message, not on code. optString yields an empty string when message is
        // absent, which leads to the null branch.
        if (jsonObject.optString("message").equals("ok")) {
            Info info = new Info();
            info.content = jsonObject.optString("content");
            info.message = jsonObject.optString("message");
            info.page_num = jsonObject.optString("page_num");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                GoodDouble goodDouble = new GoodDouble();
                // goods are paired two per row; an odd last one gets a row of its own
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    GoodBean goodsBean = new GoodBean();
                    goodsBean.id = jsonObject1.optString("id");
                    goodsBean.title = jsonObject1.optString("title");
                    goodsBean.picurl = jsonObject1.optString("picurl");
                    goodsBean.price = jsonObject1.optString("price");
                    goodsBean.views = jsonObject1.optString("views");
                    goodsBean.picurl = jsonObject1.optString("picurl");
                    // With three entries, 0 fills g1 and 1 fills g2, so that pair is added. Entry
                    // 2 fills g1 of a fresh pair and, being at length-1, is added alone, so list
                    // holds two rows.
                    if (goodDouble.g1 == null) {
                        goodDouble.g1 = goodsBean;
                        if (i == jsonArray.length() - 1) {
                            info.list.add(goodDouble);
                        }
                    } else {
                        goodDouble.g2 = goodsBean;
                        info.list.add(goodDouble);
                        goodDouble = new GoodDouble();
                    }
                }

            }
            return info;
        } else if (jsonObject.optString("message").equals("not found")) {
            Info info = new Info();
            info.content = jsonObject.optString("content");
            info.message = jsonObject.optString("message");
            info.page_num = jsonObject.optString("page_num");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if(jsonArray!=null){
                // Each branch has its own pair holder, so no half-filled pair carries over from
                // the other branch.
                GoodDouble goodDouble = new GoodDouble();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    GoodBean goodsBean = new GoodBean();
                    goodsBean.id = jsonObject1.optString("id");
                    goodsBean.title = jsonObject1.optString("title");
                    goodsBean.picurl = jsonObject1.optString("picurl");
                    goodsBean.price = jsonObject1.optString("price");
                    goodsBean.views = jsonObject1.optString("views");
                    goodsBean.picurl = jsonObject1.optString("picurl");
                    if (goodDouble.g1 == null) {
                        goodDouble.g1 = goodsBean;
                        if (i == jsonArray.length() - 1) {
                            info.list.add(goodDouble);
                        }
                    } else {
                        goodDouble.g2 = goodsBean;
                        info.list.add(goodDouble);
                        goodDouble = new GoodDouble();
                    }
                }
            }
            return  info;
        }else {
            return null;
        }
    }

    /**
     * page_num is kept as text, exactly as the reply gives it. list is created in the instance
     * initializer, so it is empty rather than null when data is missing.
     */
    public static class Info {
        public String page_num;
        public String content;
        public String message;
        public List<GoodDouble> list;

        {
            list = new ArrayList<>();
        }
    }
}
