/*
 * Parses the goods index reply into a view count and four string lists. The request goes through
 * BaseAsyGet to the inlet named by Conn.GOODS_INDEX. parser builds an Info only when message is
 * "ok" and otherwise returns null. All values come from the nested data object. Each of its four
 * arrays is read on its own, so a missing array leaves only its own list empty.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GOODS_INDEX)
public class JsonGoodsIndexAsyGet extends BaseAsyGet<JsonGoodsIndexAsyGet.Info>
{
    public JsonGoodsIndexAsyGet(AsyCallBack callBack)
    {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject)
    {
        Info info = null;
        // Only an exact "ok" gives an Info. A missing message key reads as an empty string through
        // optString, so it also ends in null.
        if (jsonObject.optString("message").equals("ok"))
        {
            info = new Info();
            JSONObject objData = jsonObject.optJSONObject("data");

            info.views = objData.optString("views");

            JSONArray array2 = objData.optJSONArray("picarr2");
            if (array2 != null) {
                for (int j = 0; j < array2.length(); j++) {
                    // picarr2 fills bannerList as plain strings, in the order the server sent
                    // them.
                    info.bannerList.add("" + array2.optString(j));
                }
            }

            JSONArray array3 = objData.optJSONArray("picarr3");
            if (array3 != null) {
                for (int j = 0; j < array3.length(); j++) {
                    info.advertiseBeanList.add("" + array3.optString(j));
                }
            }

            JSONArray arrayLink = objData.optJSONArray("link");
            if (arrayLink  != null) {
                for (int i = 0; i < arrayLink.length(); i++) {
                    JSONObject linkOBJ = arrayLink.optJSONObject(i);
                    // Only the id field of each link object is kept and the rest of the object is
                    // dropped. Order follows the array.
                    String s = linkOBJ.optString("id");
                    info.linkList.add(s);
                }
            }

            JSONArray bannerID = objData.optJSONArray("bannerid");
            if (bannerID  != null) {
                for (int i = 0; i < bannerID.length(); i++) {
                    JSONObject bannerObj = bannerID.optJSONObject(i);
                    String s = bannerObj.optString("id");
                    info.bannerIDList.add(s);
                }
            }
        }
        return info;
    }

    public static class Info
    {
        public String views;

        public List<String> bannerList = new ArrayList<>();//轮播

        /**
         * Filled from picarr3 as plain strings, in array order.
         */
        public List<String> advertiseBeanList = new ArrayList<>();

        /**
         * Ids taken from the link objects.
         */
        public List<String> linkList = new ArrayList<>();

        /**
         * Ids taken from the bannerid objects, in array order.
         */
        public List<String> bannerIDList = new ArrayList<>();
    }
}
