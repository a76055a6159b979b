/*
 * Adapts a list of options for a popup and reuses row views through a tagged holder whose TextView
 * is bound by annotation. Each bind sets the option text and picks blue or gray from the option's
 * choose flag, so changing the flags and notifying redraws the selection.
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
import com.mivinia.yke.bean.SpinnerBean;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.List;

/**
 * Options of a filter popup (city, age, sex); the chosen option is drawn blue, the others gray.
 */
public class PopwindowAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<SpinnerBean> list;

    public PopwindowAdapter(Context context, List<SpinnerBean> list) {
        this.context = context;
        this.list = list;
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
        // The position is used as the id.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // A new row is inflated without a parent and passed through the scaling helper;
            // boundView then fills the holder's annotated field from it.
            view = BaseApplication.scaleScreenHelper.loadView(
                    (ViewGroup) layoutInflater.inflate(R.layout.item_popwindow, null));
            view = BoundViewHelper.boundView(viewHolder, view);
            // The tag lets recycled views skip inflation and binding.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SpinnerBean spinnerBean = list.get(index);
        viewHolder.title.setText(spinnerBean.title);
        // The color is set on every bind because a recycled view may still carry the previous
        // option's color.
        viewHolder.title.setTextColor(context.getResources().getColor(
                spinnerBean.choose ? R.color.system_blue_color : R.color.system_gray_color));
        return view;
    }

    private class ViewHolder {
        @BoundView(R.id.pop_item_text)
        private TextView title;
    }
}
