/*
 * Top title bar that inflates common_title_bar into itself and fills five child views through
 * BoundViewHelper. showType, through showView, makes chosen children visible and sets this view as
 * their click listener. onClick maps the left image and left text to onBackClick, and the right
 * text and right image to onRightClick, on an optional OnTitleItemClickListener. Setters change
 * the title, side texts, right text size, title background and right icon.
 */
package com.mivinia.yke.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinia.yke.R;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

/**
 * 顶部View
 */
public class TitleView extends LinearLayout implements View.OnClickListener {

    // 标题
    @BoundView(R.id.conmment_title_view)
    private TextView conmment_title_view;
    //   返回图标
    @BoundView(R.id.common_left_image)
    private ImageView common_left_image;
    //   返回文字
    @BoundView(R.id.common_left_text)
    private TextView common_left_text;
    //   右边文字
    @BoundView(R.id.common_right_text)
    private TextView common_right_text;
    //   右边图标
    @BoundView(R.id.common_right_image)
    private ImageView common_right_image;

    private OnTitleItemClickListener onTitleItemClickListener;


    /**
     * Each constructor inflates with this view as root and then binds the annotated fields, so the
     * setters rely on every id being found.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View thisView = LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
        BoundViewHelper.boundView(this, thisView);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View thisView = LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
        BoundViewHelper.boundView(this, thisView);
    }

    public TitleView(Context context) {
        super(context);
        View thisView = LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
        BoundViewHelper.boundView(this, thisView);
    }

    /**
     * 添加样式
     *
     * @param types
     */
    public void showType(Type... types) {
        // Each Type maps to one child; RIGHT_BACK shows the right image, which onClick treats as
        // the right action rather than a back action.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Type.LEFT_BACK) {
                showView(common_left_image);
            } else if (types[i] == Type.LEFT_TEXT) {
                showView(common_left_text);
            } else if (types[i] == Type.TITLE) {
                showView(conmment_title_view);
            } else if (types[i] == Type.RIGHT_TEXT) {
                showView(common_right_text);
            } else if (types[i] == Type.RIGHT_BACK) {
                showView(common_right_image);
            }
        }
    }

    /**
     * Public, so callers can show other views with this bar as their click listener; ids not
     * listed in onClick's switch are ignored.
     */
    public void showView(View view) {
        view.setVisibility(VISIBLE);
        view.setOnClickListener(this);
    }

    public void setCenterTextBackground(int resid){
        conmment_title_view.setBackgroundResource(resid);
    }

    public void setTitle(String titleName) {
        conmment_title_view.setText(titleName);
    }

    public void setRightText(String rtext){
        common_right_text.setText(rtext);
    }

    public void setRightTextSize(int sp){
        // setTextSize with a single value treats it as scaled pixels, so 14 means 14sp.
        common_right_text.setTextSize(sp);
    }

    public void setLeftText(String ltext){
        common_left_text.setText(ltext);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setRightIcon(Drawable resource) {
        common_right_image.setImageDrawable(resource);
    }

    /**
     * A class with empty defaults rather than an interface, so callers override only the events
     * they need.
     */
    public static class OnTitleItemClickListener {

        public void onBackClick() {

        }

        public void onRightClick() {

        }
    }

    public void setOnTitleItemClickListener(OnTitleItemClickListener onTitleItemClickListener) {
        this.onTitleItemClickListener = onTitleItemClickListener;
    }

    public OnTitleItemClickListener getOnTitleItemClickListener() {
        return this.onTitleItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onTitleItemClickListener != null) {
            // The title is registered by showType too, but its id falls to default and triggers
            // nothing.
            switch (v.getId()) {
                case R.id.common_left_image:
                case R.id.common_left_text:
                    onTitleItemClickListener.onBackClick();
                    break;
                case R.id.common_right_text:
                case R.id.common_right_image:
                    onTitleItemClickListener.onRightClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only calls the superclass; the listener reference stays set until replaced.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Values accepted by showType, one per child view.
     */
    public enum Type {
        LEFT_BACK,
        LEFT_TEXT,
        TITLE,
        RIGHT_TEXT,
        RIGHT_BACK
    }

    /**
     * Style has the single constant FULL, and nothing in this class reads it.
     */
    public enum Style {
        FULL

    }


}
