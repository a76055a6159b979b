/*
 * Fetches a user's grab history. For an "ok" message each data entry becomes a DownBean with id,
 * count and post time in Info.list; other messages give null.
 */
package com.mivinia.yke.conn;

import com.mivinia.yke.bean.DownBean;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.DOWNLOAD)
public class JsonDownloadAsyGet extends BaseAsyGet<JsonDownloadAsyGet.Info> {
    public String userid;

    public JsonDownloadAsyGet(String userid, AsyCallBack callBack) {
        super(callBack);
        this.userid = userid;
    }

    @Override
    protected JsonDownloadAsyGet.Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("ok")) {
            info = new Info();
            JSONArray dataJsonArr = json.optJSONArray("data");
            // No data array means an empty list, not null, so an empty history still returns an
            // Info.
            if (dataJsonArr != null) {
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject downJson = dataJsonArr.optJSONObject(i);
                    DownBean downBean = new DownBean();
                    // Values stay strings as sent; missing keys become empty strings through
                    // optString.
                    downBean.downnum = downJson.optString("downnum");
                    downBean.posttime = downJson.optString("posttime");
                    downBean.id = downJson.optString("id");
                    info.list.add(downBean);
                }
            }
        }
        return info;
    }

    /**
     * 已扒APP infobean
     */
    public static class Info {
        public List<DownBean> list = new ArrayList<>();

    }
}
