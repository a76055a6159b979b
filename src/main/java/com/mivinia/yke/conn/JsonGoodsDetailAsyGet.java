/*
 * Loads one goods item's detail for a user. On an "ok" message it copies id, title, price, views
 * and collect from data, builds the content link and gathers the banner image strings.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GOODS_DETAIL)
public class JsonGoodsDetailAsyGet extends BaseAsyGet<JsonGoodsDetailAsyGet.Info> {
    public String userid;
    public String id;

    public JsonGoodsDetailAsyGet(String userid, String id, AsyCallBack callBack) {
        super(callBack);
        this.userid = userid;
        this.id = id;
    }

    @Override
    protected JsonGoodsDetailAsyGet.Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("ok")) {
            info = new Info();
            JSONObject objData = json.optJSONObject("data");
            info.id = objData.optString("id");
            info.title = objData.optString("title");
            info.price = objData.optString("price");
            info.views = objData.optString("views");
            info.collect = objData.optString("collect");
            // content is prefixed with Conn.SERVICE, so a relative path p becomes the service base
            // followed by p; an empty content still yields just the base.
            info.content = Conn.SERVICE+ objData.optString("content");
            //轮播海报
            JSONArray picarr = objData.optJSONArray("picarr");
            // Banner strings keep picarr's order; without picarr bannerList stays empty, and any
            // other message returns null.
            if (picarr != null) {
                for (int i = 0; i < picarr.length(); i++) {
                    info.bannerList.add(picarr.optString(i));
                }
            }
        }
        return info;
    }

    public static class Info {
        public String id;
        public String title;
        public String price;
        public String views;
        /**
         * collect is kept as the raw string the server sends.
         */
        public String collect;
        public String content;
        public List<String> bannerList = new ArrayList<String>();
    }
}
