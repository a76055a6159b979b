/*
 * Lays out numbers for selection three per row, with each NumberThird holding up to three
 * NumberBean slots n1, n2 and n3. getView binds a row once through a ViewHolder kept in the tag.
 * For each slot it then shows that slot's number, or hides the cell when the slot is null.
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
import com.mivinia.yke.bean.NumberBean;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于选号
 */

public class NumberAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Replaced by the constructor's list, which is used directly; changes to it show after the
     * adapter is refreshed.
     */
    private List<NumberBean.NumberThird> list = new ArrayList<>();

    public NumberAdapter(Context context, List<NumberBean.NumberThird> list) {
        this.list = list;
        // The context must be an Activity, or this cast throws ClassCastException.
        layoutInflater = ((Activity)context).getLayoutInflater();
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
        NumberBean.NumberThird numberThird = (NumberBean.NumberThird)getItem(index);
        ViewHolder viewHolder = null;
        if(view == null){
            viewHolder  = new ViewHolder();
            view = BaseApplication.scaleScreenHelper.loadView(
                    (ViewGroup)layoutInflater.inflate(R.layout.item_number,null));
            view = BoundViewHelper.boundView(viewHolder,view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // One variable walks the three slots in turn. Each branch sets visibility both ways
        // because a recycled row may have hidden a cell earlier.
        NumberBean numberBean = numberThird.n1;
        if(numberBean != null){
            viewHolder.num1.setVisibility(View.VISIBLE);
            viewHolder.num1.setText(numberBean.number);
        }else {
            // INVISIBLE rather than GONE keeps the empty cell's space; for example, a row with n1
            // set and n2 and n3 null shows one number and two blank cells.
            viewHolder.num1.setVisibility(View.INVISIBLE);
        }
        numberBean = numberThird.n2;
        if(numberBean != null){
            viewHolder.num2.setVisibility(View.VISIBLE);
            viewHolder.num2.setText(numberBean.number);
        }else {
            viewHolder.num2.setVisibility(View.INVISIBLE);
        }
        numberBean = numberThird.n3;
        if(numberBean != null){
            viewHolder.num3.setVisibility(View.VISIBLE);
            viewHolder.num3.setText(numberBean.number);
        }else {
            viewHolder.num3.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Filled by BoundViewHelper; num1, num2 and num3 show slots n1, n2 and n3 in that order.
     */
    private class ViewHolder{
        @BoundView(R.id.num_1)
        private TextView num1;
        @BoundView(R.id.num_2)
        private TextView num2;
        @BoundView(R.id.num_3)
        private TextView num3;
    }
}
