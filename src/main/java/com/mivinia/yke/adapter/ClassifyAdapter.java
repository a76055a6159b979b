/*
 * Lists category sections, one row per DataBean: a title, a nested grid of that section's items
 * and a "more" link. getView inflates and scales a row once, binds its views into a ViewHolder and
 * keeps it in the row's tag. On every call it rebinds the title and a fresh GridViewAdapter over
 * the section's infoBeanList, plus a click handler that starts MoreActivity with the section id
 * under the key "id".
 */
package com.mivinia.yke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.activity.MoreActivity;
import com.mivinia.yke.conn.JsonGoodsListAsyGet;
import com.mivinia.yke.view.MyGridView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list and keeps a reference to it, so
     * getCount and getView read whatever that list holds at the time.
     */
    private List<JsonGoodsListAsyGet.DataBean> lists = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private class ViewHolder {
        @BoundView(R.id.classify_title)
        private TextView title;
        @BoundView(R.id.myGrid)
        private MyGridView grid;
        @BoundView(R.id.classify_more)
        private LinearLayout more;
    }
    public ClassifyAdapter(Context context, List<JsonGoodsListAsyGet.DataBean> lists){
        this.context = context;
        this.lists = lists;
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity) (this.context)).getLayoutInflater();

    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = BaseApplication.scaleScreenHelper.loadView(
                    (ViewGroup) layoutInflater.inflate(R.layout.item_classify, null));
            view = BoundViewHelper.boundView(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set again on every bind because a recycled row may have shown another section; at click
        // time it reads lists.get(i) with the position captured for this bind.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MoreActivity.class);
                intent.putExtra("id",lists.get(i).id);

                context.startActivity(intent);
            }
        });

        viewHolder.title.setText(lists.get(i).title);
        // A new grid adapter is made on each bind, so the nested grid shows this section's items
        // and not those of the section the recycled row last held.
        GridViewAdapter gridViewAdapter = new GridViewAdapter(context,lists.get(i).infoBeanList);
        viewHolder.grid.setAdapter(gridViewAdapter);

        return view;
    }
}
