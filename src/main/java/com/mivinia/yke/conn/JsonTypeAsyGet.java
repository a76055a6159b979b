/*
 * Parses the category reply for the request tagged Conn.TYPE into an Info. Info holds the reply's
 * views string and one TypeBean per data entry, in server order, with id and title copied. Only a
 * message of "ok" yields a result; anything else gives null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.TYPE)
public class JsonTypeAsyGet extends BaseAsyGet<JsonTypeAsyGet.Info> {
    public JsonTypeAsyGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {

        if (jsonObject.optString("message").equals("ok")) {
            Info info = new Info();
            info.views  =jsonObject.optString("views");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    // Each entry gets its own bean, so list order and size match the data array
                    // exactly.
                    TypeBean typeBean = new TypeBean();
                    typeBean.id = jsonObject1.optString("id");
                    typeBean.title=jsonObject1.optString("title");
                    info.list.add(typeBean);
                }

            }
            return info;
        }

        return null;
    }

    public static class Info {
        public String views;
        public List<TypeBean> list;

        {
            list = new ArrayList<>();
        }
    }

    /**
     * The check flag is never set by this parser. The initializer starts it at false, so unboxing
     * the Boolean does not meet null.
     */
    public static class TypeBean {
        public Boolean check;
        public String id;
        public String title;

        {
            check = false;
        }
    }
}
