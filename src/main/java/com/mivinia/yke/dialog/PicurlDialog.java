/*
 * Abstract dialog for choosing an image source. All three buttons share one click handler, and it
 * maps the camera and album buttons to the two hooks a subclass must supply. Each hook runs after
 * the dialog is already dismissed, so it can open another screen without the dialog staying on
 * top.
 */
package com.mivinia.yke.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivinia.yke.R;

/**
 * Picks the avatar source: camera or album. Each button closes the dialog first.
 */
public abstract class PicurlDialog extends YKDialog implements View.OnClickListener {

    public PicurlDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picurl);
        findViewById(R.id.pic_camera).setOnClickListener(this);
        findViewById(R.id.pic_album).setOnClickListener(this);
        findViewById(R.id.pic_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // pic_cancel has no case, so a tap on it only dismisses the dialog.
        switch (view.getId()) {
            case R.id.pic_camera:
                onCamera();
                break;
            case R.id.pic_album:
                onAlbum();
                break;
        }
    }

    protected abstract void onCamera();

    protected abstract void onAlbum();
}
