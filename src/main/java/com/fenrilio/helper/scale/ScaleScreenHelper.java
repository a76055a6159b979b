/*
 * Scales a view tree drawn for a design width to the screen width. scale is the screen width in
 * pixels divided by the design width, and each view's positive sizes, margins, padding and text
 * size are multiplied by it. A weak set remembers views already scaled, so repeated loadView calls
 * on the same tree do not scale them twice, while children are still visited.
 */
package com.fenrilio.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 把按设计宽度（像素）做的布局缩放到屏幕宽度：宽高、外边距、内边距和字号。每个 View 只缩放一次。
 */
public class ScaleScreenHelper {

    /**
     * Weak keys let scaled views be collected; the set is static, so a view scaled by one helper
     * is skipped by every other.
     */
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private final float scale;

    ScaleScreenHelper(Context context, int designWidth) {
        // Example: a 1080 px wide screen with designWidth 720 gives scale 1.5; designWidth 0 makes
        // the scale infinite.
        scale = context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
    }

    public ViewGroup loadView(ViewGroup root) {
        scale(root);
        return root;
    }

    private void scale(View view) {
        if (SCALED.add(view)) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
                // constants and stay as they are.
                if (lp.width > 0) lp.width = scaled(lp.width);
                if (lp.height > 0) lp.height = scaled(lp.height);
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                    mp.setMargins(scaled(mp.leftMargin), scaled(mp.topMargin), scaled(mp.rightMargin), scaled(mp.bottomMargin));
                }
                view.setLayoutParams(lp);
            }
            view.setPadding(scaled(view.getPaddingLeft()), scaled(view.getPaddingTop()),
                    scaled(view.getPaddingRight()), scaled(view.getPaddingBottom()));
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // getTextSize is in pixels, so setting the size in COMPLEX_UNIT_PX avoids a second
                // density conversion.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
            }
        }
        // Children are visited even when this view was already scaled, so children added later
        // still get scaled.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i));
            }
        }
    }

    /** 缩放一个像素值，正值至少保留 1。 */
    private int scaled(int px) {
        int r = Math.round(px * scale);
        // Example: 1 px at scale 0.4 rounds to 0 and is kept at 1; zero and negative values get
        // only the rounding.
        return px > 0 && r == 0 ? 1 : r;
    }
}
