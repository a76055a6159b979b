/*
 * Fetches the app link list. On an "ok" message each data entry becomes a Data with its id and
 * title, appended to Info.dataList in order; any other message gives null.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App链接
 */
@HttpInlet(Conn.APKLINK)
public class JsonApkLinkAsyGet extends BaseAsyGet<JsonApkLinkAsyGet.Info> {
    public JsonApkLinkAsyGet(AsyCallBack<JsonApkLinkAsyGet.Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("ok")) {
            info = new Info();
            JSONArray dataJsonArr = json.optJSONArray("data");
            // An ok reply without a data array still returns an Info, just with an empty dataList.
            if (dataJsonArr != null) {
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject appJson = dataJsonArr.optJSONObject(i);
                    Data data = new Data();
                    data.id = appJson.optString("id");
                    data.title = appJson.optString("title");
                    info.dataList.add(data);
                }
            }
        }
        return info;
    }


    /**
     * App链接列表
     */
    public static class Info {
        public List<Data> dataList = new ArrayList<>();
    }

    /**
     * One link entry; both fields fall back to empty strings when the reply omits them.
     */
    public static class Data {
        public String id;
        public String title;
    }
}
