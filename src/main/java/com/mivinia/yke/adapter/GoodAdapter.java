/*
 * Shows goods two per row, with each GoodDouble giving a left item g1 and a right item g2. getView
 * reuses rows through a ViewHolder kept in the view tag. It fills each half with picture, title,
 * price and view count, and hides a half whose item is null. Taps on either half go to onDetail,
 * which a subclass implements to act on the chosen GoodBean.
 */
package com.mivinia.yke.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.bean.GoodBean;
import com.mivinia.yke.bean.GoodDouble;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class GoodAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Public and held by reference from the constructor, so code outside the adapter can change
     * what getCount and getView see.
     */
    public List<GoodDouble> list = new ArrayList<>();

    public GoodAdapter(Context context, List<GoodDouble> list) {
        // The context must be an Activity; any other Context makes this cast throw.
        layoutInflater = ((Activity) context).getLayoutInflater();
        this.list = list;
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
        final GoodDouble goodDouble = (GoodDouble) getItem(index);
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = BaseApplication.scaleScreenHelper.loadView(
                    (ViewGroup) layoutInflater.inflate(R.layout.item_good, null));
            view = BoundViewHelper.boundView(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // One listener serves both halves. It tells them apart by the clicked view's id and
        // captures this bind's goodDouble, so a tap reports the pair bound in this call.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_home_one:
                        onDetail(goodDouble.g1);
                        break;
                    case R.id.item_home_two:
                        onDetail(goodDouble.g2);
                        break;
                }
            }
        };
        GoodBean good1 = goodDouble.g1;
        if (null != good1) {
            viewHolder.one.setVisibility(View.VISIBLE);
            viewHolder.one.setOnClickListener(onClickListener);
            viewHolder.img_one.setImageURI(Uri.parse(good1.picurl));
            viewHolder.txt_one.setText(good1.title);
            viewHolder.price_one.setText(good1.price);
            viewHolder.num_one.setText("浏览量" + good1.views);
        } else {
            // INVISIBLE rather than GONE keeps the half's space, so a present g2 stays in the
            // right-hand position.
            viewHolder.one.setVisibility(View.INVISIBLE);
        }
        GoodBean good2 = goodDouble.g2;
        // For example, a pair with g1 set and g2 null shows one item on the left and an empty slot
        // on the right.
        if (null != good2) {
            viewHolder.two.setVisibility(View.VISIBLE);
            viewHolder.two.setOnClickListener(onClickListener);
            viewHolder.img_two.setImageURI(Uri.parse(good2.picurl));
            viewHolder.txt_two.setText(good2.title);
            viewHolder.price_two.setText(good2.price);
            viewHolder.num_two.setText("浏览量" + good2.views);
        } else {
            viewHolder.two.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Receives the GoodBean of the tapped half, g1 or g2; the subclass decides what opening it
     * means.
     */
    protected abstract void onDetail(GoodBean goodBean);

    private class ViewHolder {
        @BoundView(R.id.item_home_one)
        private View one;
        @BoundView(R.id.item_home_img_one)
        private SimpleDraweeView img_one;
        @BoundView(R.id.item_home_content_one)
        private TextView txt_one;
        @BoundView(R.id.item_home_price_one)
        private TextView price_one;
        @BoundView(R.id.item_home_num_one)
        private TextView num_one;

        @BoundView(R.id.item_home_two)
        private View two;
        @BoundView(R.id.item_home_img_two)
        private SimpleDraweeView img_two;
        @BoundView(R.id.item_home_content_two)
        private TextView txt_two;
        @BoundView(R.id.item_home_price_two)
        private TextView price_two;
        @BoundView(R.id.item_home_num_two)
        private TextView num_two;

    }
}
