/*
 * Image view that handles pinch zoom itself. Every touch event goes to a ScaleGestureDetector, and
 * its callback multiplies the current scale by the gesture factor, clamps the result and applies
 * it to both axes about the view's pivot.
 */
package com.mivinia.yke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view that zooms with a pinch (1x to 4x).
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    private ScaleGestureDetector detector;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The product is clamped to [1, 4]. For example, 3.5 × 1.5 = 5.25 becomes 4, and
                // 0.8 × 0.9 = 0.72 becomes 1.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true claims the gesture from its down event, which the view needs in order to
        // keep receiving the later pointer events.
        return true;
    }
}
