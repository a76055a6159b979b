/*
 * Shows performance records, one row each, labelled by the type string given at construction: "1"
 * labels the name as a user, anything else as a dealer. Row views are recycled through a tagged
 * holder whose TextViews are filled from field annotations.
 */
package com.mivinia.yke.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonPerformanceAsyGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.List;

/**
 * 我的业绩 rows: name, code and last login of each user (type "1") or dealer (type "2").
 */
public class ResultsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<JsonPerformanceAsyGet.Data> list;
    /**
     * Compared only with "1", so "2" or any other value gives the dealer label; it must not be
     * null, since getView calls equals on it.
     */
    private String type;

    public ResultsAdapter(Context context, List<JsonPerformanceAsyGet.Data> list, String type) {
        this.list = list;
        this.type = type;
        // The context must be an Activity; anything else fails this cast.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = BaseApplication.scaleScreenHelper.loadView(
                    (ViewGroup) layoutInflater.inflate(R.layout.item_results, null));
            // Fills the holder's three annotated TextViews from the inflated row.
            view = BoundViewHelper.boundView(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        JsonPerformanceAsyGet.Data data = list.get(index);
        // Without a nickname the account name is shown.
        String name = data.nickname == null || data.nickname.equals("") ? data.username : data.nickname;
        // For example, type "1" with an empty nickname and username abc shows 用户：abc.
        viewHolder.name.setText((type.equals("1") ? "用户：" : "经销商：") + name);
        // The code and login time are concatenated as is, so a null field shows as the text null.
        viewHolder.code.setText("邀请码：" + data.my_code);
        viewHolder.time.setText("登录时间：" + data.logintime);
        return view;
    }

    private class ViewHolder {
        @BoundView(R.id.results_name)
        private TextView name;
        @BoundView(R.id.results_code)
        private TextView code;
        @BoundView(R.id.results_time)
        private TextView time;
    }
}
