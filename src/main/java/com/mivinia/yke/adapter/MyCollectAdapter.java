/*
 * Backs the favourites list, where each row shows a CollectBean's title, its price after a yen
 * sign, its view count, its picture and a checkbox. The cb flag given at construction hides the
 * checkboxes in every row when it is "1" and shows them otherwise. Checking a box writes isChecked
 * into that row's bean through OnCheckedListener. getInfo returns the same list, so the caller can
 * read which beans are marked.
 */
package com.mivinia.yke.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.bean.CollectBean;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的搜藏所用的适配器
 */
public class MyCollectAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference from the constructor, so the beans flagged here are the caller's own
     * objects.
     */
    public List<CollectBean> list = new ArrayList<>();
    /**
     * Only the value "1" is tested; a null passed to the constructor makes getView throw at
     * cb.equals.
     */
    public String cb = "";

    public MyCollectAdapter(Context context, List<CollectBean> list, String cb) {
        this.list = list;
        // Requires an Activity context; other types make the cast throw.
        layoutInflater = ((Activity) context).getLayoutInflater();
        this.cb = cb;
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
    public View getView(final int position, View view, ViewGroup arg2) {

        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = BaseApplication.scaleScreenHelper.loadView(
                    (ViewGroup) layoutInflater.inflate(R.layout.item_my_collect, null));
            view = BoundViewHelper.boundView(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.title.setText(list.get(position).title);
        viewHolder.price.setText("¥" + list.get(position).price);
        viewHolder.views.setText("浏览量 ：" + list.get(position).views);
        viewHolder.icon.setImageURI(Uri.parse(list.get(position).picurl));

        if (cb.equals("1")) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        // Check state lives in the bean, so it survives row recycling and can be read back through
        // getInfo.
        // The listener of the row's previous position is taken off first, so setChecked does not
        // write into that position's bean.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(list.get(position).isChecked);
        // The listener registers itself on the checkbox in its constructor, so the checkbox holds
        // the only reference. Because it is attached after setChecked, restoring the state does
        // not rewrite this bean either.
        new OnCheckedListener(position,viewHolder.checkBox);
        return view;
    }

    /**
     * Returns the adapter's own list, not a copy; the cast requires the list passed in to be an
     * ArrayList, or it throws ClassCastException.
     */
    public ArrayList<CollectBean> getInfo(){
        return (ArrayList<CollectBean>)list;
    }

    private class ViewHolder {
        @BoundView(R.id.collect_gname)
        private TextView title;
        @BoundView(R.id.collect_money)
        private TextView price;
        @BoundView(R.id.collect_num)
        private TextView views;
        @BoundView(R.id.collect_icon)
        private SimpleDraweeView icon;
        @BoundView(R.id.collect_cb)
        private CheckBox checkBox;
    }

    /**
     * Ties one checkbox to one list position; a new one is made on each bind and replaces whatever
     * listener the recycled row had.
     */
    private class OnCheckedListener implements CompoundButton.OnCheckedChangeListener {
        int position;
        CheckBox check;

        public OnCheckedListener(int position, CheckBox cb) {
            this.position = position;
            check = cb;
            check.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The stored position picks the bean; for example, a box bound at position 3 toggles
            // list.get(3).isChecked.
            if (buttonView.getId() == check.getId()) {
                if (isChecked) {
                    list.get(position).isChecked = true;
                } else {
                    list.get(position).isChecked = false;
                }
            }
        }
    }

}
