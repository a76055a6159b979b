/*
 * Fetches the city list and builds a SpinnerBean for each data entry, keeping its id and title in
 * Info.list in server order.
 */
package com.mivinia.yke.conn;

import android.util.Log;

import com.mivinia.yke.bean.SpinnerBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.CITY)
public class JsonCityAsyGet extends BaseAsyGet<JsonCityAsyGet.Info> {
    public JsonCityAsyGet(AsyCallBack callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject json) {
        // Left null for any message other than "ok", so a failed reply can be told apart from an
        // empty list.
        Info info = null;
        if (json.optString("message").equals("ok")) {
            info = new Info();
            JSONArray dataJsonArr = json.optJSONArray("data");
            if (dataJsonArr != null) {
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject cityJson = dataJsonArr.optJSONObject(i);
                    SpinnerBean cityBean = new SpinnerBean();
                    cityBean.id = cityJson.optString("id");
                    cityBean.title = cityJson.optString("title");
                    // Each city title is also written to the verbose log under a fixed tag.
                    Log.v("111111", cityBean.title);
                    info.list.add(cityBean);
                }
            }
        }
        return info;
    }

    /**
     * 城市
     */
    public static class Info {
        public List<SpinnerBean> list = new ArrayList<SpinnerBean>();
    }
}
