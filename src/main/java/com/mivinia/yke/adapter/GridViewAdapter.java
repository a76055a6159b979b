/*
 * Feeds a grid of goods where each cell shows an item's picture loaded from its picurl and its
 * title. Tapping a cell's detail area opens GoodDetailActivity with the item id under the key
 * "gid". Cells are inflated and scaled once, with their views bound into a ViewHolder stored in
 * the tag, and are rebound on every getView call.
 */
package com.mivinia.yke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.activity.GoodDetailActivity;
import com.mivinia.yke.conn.JsonGoodsListAsyGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list by reference; nothing is copied.
     */
    private List<JsonGoodsListAsyGet.InfoBean> lists = new ArrayList<>();
    private LayoutInflater layoutInflater;

    private class ViewHolder {
        @BoundView(R.id.gridview_img)
        private SimpleDraweeView image;
        @BoundView(R.id.gridview_text)
        private TextView title;
        @BoundView(R.id.gridview_detail)
        private LinearLayout detail;

    }

    public GridViewAdapter(Context context, List<JsonGoodsListAsyGet.InfoBean> lists) {
        this.context = context;
        this.lists = lists;
        // Needs an Activity for its LayoutInflater; other Context types make the cast throw.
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
        // The position serves as the id, so ids follow list order rather than the item.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = BaseApplication.scaleScreenHelper.loadView(
                    (ViewGroup) layoutInflater.inflate(R.layout.item_gridview, null));
            view = BoundViewHelper.boundView(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The image URI is set on every bind, so a recycled cell shows this item's picture and not
        // the one it last held.
        viewHolder.image.setImageURI(Uri.parse(lists.get(i).picurl));
        viewHolder.title.setText(lists.get(i).title);
        //进入详情界面
        viewHolder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on each bind and reads lists.get(i) only at tap time,
                // using the position fixed for this bind.
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("gid", lists.get(i).id);
                context.startActivity(intent);
            }
        });
        return view;
    }

}
