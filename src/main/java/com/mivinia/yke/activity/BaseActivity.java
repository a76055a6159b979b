/*
 * Common base for the app's screens. On create it registers the activity with
 * BaseApplication.INSTANCE and locks portrait orientation; on destroy it asks the application to
 * finish it. setContentView and boundView both pass layouts through
 * BaseApplication.scaleScreenHelper, so subclasses get scaled views either way. The phone-state
 * permission is requested with code 99, and results are forwarded to PermissionGen, which calls a
 * subclass method annotated for that code.
 */
package com.mivinia.yke.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.activity.AppActivity;
import com.fenrilio.helper.bound.BoundViewHelper;

import kr.co.namee.permissiongen.PermissionGen;

public class BaseActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.INSTANCE.addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    private TelephonyManager telephonyManager;


    /**
     * Rejects an insertion whose text equals a single space by returning an empty replacement.
     * Returning null keeps the input as typed, so longer pasted text that contains spaces still
     * gets through.
     */
    public static InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            } else {
                return null;
            }
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        // Scaling runs after the layout is attached, so the whole decor view tree is covered;
        // subclasses call super.setContentView to get it.
        super.setContentView(layoutResID);
        //缩放
        BaseApplication.scaleScreenHelper.loadView((ViewGroup) this.getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.INSTANCE.finishActivity(this);
    }

    public void requestPhoneStatePermission() {
        // Code 99 must match the @PermissionSuccess requestCode in subclasses such as
        // ChangeDeviceActivity.
        PermissionGen.needPermission(this, 99,
                new String[]{
                        Manifest.permission.READ_PHONE_STATE,}
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen dispatches to the annotated success method only from this forwarded
        // result.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    public static View boundView(Context context, int resourceId, LayoutInflater from) {
        // Inflates with no parent, scales the tree, then binds it through BoundViewHelper;
        // AppointNumActivity uses this for its popup content.
        return BoundViewHelper.boundView(context, BaseApplication.scaleScreenHelper.loadView((ViewGroup) from.inflate(resourceId, null)));
    }

    public static void initTitleView(final Activity activity, TitleView titleView, String title, TitleView.Type... types) {
        titleView.showType(types);
        // Prefixing "" turns a null title into the text "null".
        titleView.setTitle("" + title);
        // The default back action finishes the given activity. A screen that sets its own listener
        // afterwards replaces this one, as EditeNameActivity does.
        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {

            public void onBackClick() {

                super.onBackClick();
                activity.finish();
            }

        });

    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public boolean hasContent(String text) {
        // The literal text "null" also counts as no content, along with null and the empty string.
        if (text == null || text.equals("") || text.equals("null")) {
            return false;
        }
        return true;
    }

    /**
     * 正则判断手机号格式
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNum(String phoneNumber) {
        // Eleven characters: a 1, then one of 3, 4, 5, 7 or 8, then nine digits. Example:
        // "13812345678" passes, while "12812345678" fails on the second digit.
        String telRegex = "[1][34578]\\d{9}";
        if (phoneNumber.length() == 11) {
            if (phoneNumber.matches(telRegex)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public static boolean checkDataLength(String data, int length) {
        boolean isSure = false;
        // The concatenation makes null compare as the four characters "null", so
        // checkDataLength(null, 4) returns true.
        String strData = "" + data;
        if (strData.length() == length) {
            isSure = true;
        }
        return isSure;
    }

    /**
     * 设置Line样式
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setDefault(LinearLayout linearLayout, Drawable drawable, int textColor) {
        // Expects child 0 to be an ImageView and child 1 a TextView; other layouts fail these
        // casts.
        TextView textView = (TextView) linearLayout.getChildAt(1);
        textView.setTextColor(textColor);
        ImageView imageView = (ImageView) linearLayout.getChildAt(0);
        imageView.setBackground(drawable);
    }

    public static void setDefault(TextView textView, TextView view, int viewColor) {
        textView.setTextColor(viewColor);
        view.setBackgroundColor(viewColor);
    }

    /**
     * webview加载网页
     */
    public void initWebView(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        // The page load and the client are set only for a non-empty url; JavaScript and the
        // single-column layout apply either way.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads each clicked link in this same view.
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (error != null) {
                        // Hides the view on any reported load error.
                        view.setVisibility(View.GONE);
                    }
                }
            });

        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    public void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            // Commits at once and allows state loss, so it can run after the state has been saved;
            // a null fragment is ignored.
            transaction.hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 是否开启沉浸式
     */
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves other window flags as they
            // were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Edittext框为空的处理
     *
     * @param editText
     * @return
     */
    public boolean EditIsEmpty(EditText editText) {
        // True only when the field holds no text.
        if (editText.getText().toString().equals("") && editText.length() == 0) {
            return true;
        } else return false;

    }

    public String GetText(EditText editText) {
        if (editText.getText().toString().equals("") && editText.length() == 0) {
            return "";
        } else return editText.getText().toString();

    }

    /**
     * 获取uid
     * @return
     */
    public static String getUID(){
       // Read from preferences on every call, so it reflects the last stored UID.
       return BaseApplication.basePereference.readUID();
    }
}
