/*
 * The ScaleScreenHelper constructor is package-private, so code outside this package builds
 * helpers through create, with designWidth in design pixels.
 */
package com.fenrilio.helper.scale;

import android.content.Context;

/**
 * 创建按 designWidth 像素宽的设计稿缩放的 ScaleScreenHelper。
 */
public class ScaleScreenHelperFactory {

    public static ScaleScreenHelper create(Context context, int designWidth) {
        return new ScaleScreenHelper(context, designWidth);
    }
}
