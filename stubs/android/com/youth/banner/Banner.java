// Stand-in for the youth banner library (1.x API), which no registry serves: only the members
// the app calls. Shows the image URLs one at a time through Fresco and turns every delay ms.
package com.youth.banner;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one SimpleDraweeView showing the current URL and a click listener told the
 * shown page's 1-based position. It draws no indicator.
 */
public class Banner extends FrameLayout {

    /** Told of a tap on the shown page; position starts at 1. */
    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final SimpleDraweeView image;
    private List<String> images = new ArrayList<>();
    private int current, delayTime = 2000;
    private OnBannerClickListener listener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new SimpleDraweeView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        image.setOnClickListener(v -> {
            if (listener != null && !images.isEmpty()) listener.OnBannerClick(v, current + 1);
        });
    }

    /** The indicator style (1 = circles); the stand-in draws no indicator. */
    public void setBannerStyle(int style) {
    }

    /** Where the indicator sits (7 = right); the stand-in draws no indicator. */
    public void setIndicatorGravity(int gravity) {
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setImages(List<String> urls) {
        images = new ArrayList<>(urls);
        show(0);
        restart();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    private void show(int index) {
        current = index;
        image.setImageURI(images.isEmpty() ? null : Uri.parse(images.get(index)));
    }

    private void restart() {
        removeCallbacks(turn);
        if (images.size() > 1) postDelayed(turn, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
