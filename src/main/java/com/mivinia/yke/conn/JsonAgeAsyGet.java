/*
 * Fetches the age groups and turns each entry of the data array into a SpinnerBean with its id and
 * title. The beans go into Info.list in server order.
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.bean.SpinnerBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 年龄分类
 */
@HttpInlet(Conn.AGE)
public class JsonAgeAsyGet extends BaseAsyGet<JsonAgeAsyGet.Info> {
    public JsonAgeAsyGet(AsyCallBack callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject json) {
        // Stays null unless message is "ok", so callers get null for any other reply.
        Info info = null;
        if (json.optString("message").equals("ok")) {
            info = new Info();
            JSONArray dataJsonArr = json.optJSONArray("data");
            // A missing or non-array data key leaves an ok reply with an empty list rather than
            // null.
            if (dataJsonArr != null) {
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject ageJson = dataJsonArr.optJSONObject(i);
                    SpinnerBean ageBean = new SpinnerBean();
                    ageBean.id = ageJson.optString("id");
                    ageBean.title = ageJson.optString("title");
                    info.list.add(ageBean);
                }
            }
        }
        return info;
    }


    /**
     * 年龄
     */
    public static class Info {
        public List<SpinnerBean> list = new ArrayList<SpinnerBean>();
    }
}
