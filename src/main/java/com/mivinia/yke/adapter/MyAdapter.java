/*
 * Builds the rows of a menu list, each a MyItem pairing a drawable resource with a text label.
 * getView inflates and scales a row once and keeps its ViewHolder in the tag. It then sets the
 * icon as the row background and picks the label colour from the login state and user level read
 * through BaseApplication.basePereference.
 */
package com.mivinia.yke.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Used directly as passed to the constructor; a null list makes getCount throw.
     */
    private ArrayList<MyItem> lists;
    private LayoutInflater layoutInflater;

    public MyAdapter(Context context, ArrayList<MyItem> lists) {
        this.lists = lists;
        this.context = context;
        // The context must be an Activity, or this cast throws.
        layoutInflater = ((Activity) (context)).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public MyItem getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BaseApplication.scaleScreenHelper.loadView(
                    (ViewGroup) layoutInflater.inflate(R.layout.fragment_my_item, null));
            convertView = BoundViewHelper.boundView(viewHolder, convertView);
            // This ViewHolder has no @BoundView fields, so its views are looked up here by id.
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The MyItem's drawable id is resolved on each bind, so a recycled row takes this item's
        // icon.
        viewHolder.myItemIamge.setBackground(context.getResources().getDrawable(lists.get(postion).drawable));
        // Colour rules apply in order. Logged out gives black, and level "2" gives black.
        // Otherwise only the "我的后台" item turns gray, and only for level "1" when logged in;
        // every other row is set black, so a recycled row loses the gray.
        if (!BaseApplication.basePereference.readLogin()) {
            viewHolder.myItemText.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        // readData() is called again for each test, and its level must be non-null or equals
        // throws.
        if (BaseApplication.basePereference.readData().level.equals("2")) {
            viewHolder.myItemText.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            if (lists.get(postion).content.equals("我的后台") && BaseApplication.basePereference.readData().level.equals("1")
                    && BaseApplication.basePereference.readLogin()) {
                viewHolder.myItemText.setTextColor(context.getResources().getColor(R.color.system_gray_color));
            } else {
                viewHolder.myItemText.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        viewHolder.myItemText.setText(lists.get(postion).content);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; initView is the only place its fields
     * are set.
     */
    static class ViewHolder {
        protected ImageView myItemIamge;
        protected TextView myItemText;
        protected RelativeLayout myOrder;

        /**
         * Looks up ids from fragment_my_item; an id missing from the inflated view leaves its
         * field null.
         */
        private void initView(View view) {
            myItemIamge = (ImageView) view.findViewById(R.id.my_item_iamge);
            myItemText = (TextView) view.findViewById(R.id.my_item_text);
            myOrder = (RelativeLayout) view.findViewById(R.id.my_order);
        }
    }

    //我的界面的一个组合属性（有图，有文字）
    public static class MyItem {
        /**
         * Resource id of the icon, applied as the row background rather than as the image source.
         */
        public int drawable;
        public String content;

        /**
         * The arguments come label first, then drawable id.
         */
        public MyItem(String content, int drawable) {
            this.content = content;
            this.drawable = drawable;
        }
    }
}
