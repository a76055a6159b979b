/*
 * Builds the account screen: a header with the signed-in user's name, phone, level badge, referral
 * code and marketing-permission text, and a list of eleven menu rows that open other activities.
 * Login state and user data are read from BaseApplication.basePereference on every refresh, so
 * setView runs from onResume and onHiddenChanged rather than once. One JsonApkCodeAsyGet object is
 * shared; its userid is set from BaseActivity.getUID() before each execute, and its callback
 * writes the returned code into apk_code and txt_apk_code, which a tap later copies to the
 * clipboard. Avatar changes go through the camera or album flow of AppPictureFragment with
 * cropping on, and the resulting file is Base64-encoded and posted before the icon is updated.
 */
package com.mivinia.yke.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.activity.AbouatAsActivity;
import com.mivinia.yke.activity.AdvertiseActivity;
import com.mivinia.yke.activity.AdviceActivity;
import com.mivinia.yke.activity.BaseActivity;
import com.mivinia.yke.activity.EditeNameActivity;
import com.mivinia.yke.activity.FeedBackActivity;
import com.mivinia.yke.activity.InfoActivity;
import com.mivinia.yke.activity.LoginActivity;
import com.mivinia.yke.activity.MyBackstageActivity;
import com.mivinia.yke.activity.MyCollectActivity;
import com.mivinia.yke.activity.MyDownloadActivity;
import com.mivinia.yke.activity.MyResultsActivity;
import com.mivinia.yke.activity.NavigationActivity;
import com.mivinia.yke.activity.ToBeResllerActivity;
import com.mivinia.yke.activity.UpdataPasswordActivity;
import com.mivinia.yke.adapter.MyAdapter;
import com.mivinia.yke.conn.JsonApkCodeAsyGet;
import com.mivinia.yke.conn.JsonUpdateAvaterAsyPost;
import com.mivinia.yke.dialog.ExitDialog;
import com.mivinia.yke.dialog.PicurlDialog;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.activity.AppPictureFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilBase64;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment that also handles its own view clicks; every view used below is bound in initView, so
 * the click cases and setView rely on onCreateView having run first.
 */
public class MyFragment extends AppPictureFragment implements View.OnClickListener {
    protected View rootView;
    protected TitleView common_title;
    protected TextView login_txt;
    protected SimpleDraweeView myIcon;
    protected TextView myUsername;
    protected TextView my_userlevel;
    protected TextView myMobile;
    protected TextView tobeSeller;
    protected TextView myComment;
    protected TextView myBuyNum;
    protected ListView myList;
    protected TextView myLogout;
    protected LinearLayout toTop;
    protected LinearLayout logout;

    private TextView txt_apk_code;
    /**
     * Menu rows in display order; a row's index is the position that onItemClick switches on, so
     * reordering entries here means reordering those cases too.
     */
    private ArrayList<MyAdapter.MyItem> drawableList = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Last code delivered by jsonApkCodeAsyGet; it stays null until the first successful response
     * arrives.
     */
    private String apk_code;
    /**
     * Request code passed to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_CAMERA = 88;
    /**
     * The empty constructor argument is overwritten by setting userid before every execute call;
     * onSuccess stores the code string and shows it in txt_apk_code, which initView must already
     * have bound.
     */
    private JsonApkCodeAsyGet jsonApkCodeAsyGet = new JsonApkCodeAsyGet("", new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            apk_code = s;
            txt_apk_code.setText("云端微途激活码:"+apk_code);
        }
    });
    /**
     * Clears first so that a repeated onCreateView, when the view is rebuilt, does not append a
     * second copy of the eleven rows to the same list.
     */
    private void initResource() {
        drawableList.clear();
        drawableList.add(new MyAdapter.MyItem("我的下载", R.mipmap.m_download));
        drawableList.add(new MyAdapter.MyItem("我的收藏", R.mipmap.m_collection));
        drawableList.add(new MyAdapter.MyItem("我的业绩", R.mipmap.m_results));
        drawableList.add(new MyAdapter.MyItem("我的消息", R.mipmap.m_information));
        drawableList.add(new MyAdapter.MyItem("推荐码绑定", R.mipmap.m_advertising));
        drawableList.add(new MyAdapter.MyItem("我的后台", R.mipmap.m_backstage));
        drawableList.add(new MyAdapter.MyItem("修改密码", R.mipmap.m_password));
        drawableList.add(new MyAdapter.MyItem("联系客服", R.mipmap.m_contact));
        drawableList.add(new MyAdapter.MyItem("关于我们", R.mipmap.m_about));
        drawableList.add(new MyAdapter.MyItem("意见反馈", R.mipmap.m_opinion));
        drawableList.add(new MyAdapter.MyItem("清除缓存", R.mipmap.m_cache));
    }

    /**
     * Binds views from the inflated layout and wires their listeners; the adapter gets the same
     * drawableList that initResource filled, so initResource must run before this.
     */
    private void initView(View rootView) {
        common_title = (TitleView) rootView.findViewById(R.id.common_title);
        BaseActivity.initTitleView(getActivity(), common_title, "我的", TitleView.Type.LEFT_BACK);
        common_title.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
            }

            @Override
            public void onBackClick() {
                // Back does not pop the fragment; it asks NavigationActivity's static listener to
                // switch to the home page.
                NavigationActivity.listener.onFragmentToHome();
            }
        });
        login_txt = (TextView) rootView.findViewById(R.id.Login_txt);
        login_txt.setOnClickListener(this);
        myIcon = (SimpleDraweeView) rootView.findViewById(R.id.my_icon);
        myIcon.setOnClickListener(this);
        myUsername = (TextView) rootView.findViewById(R.id.my_username);
        myUsername.setOnClickListener(this);
        my_userlevel = (TextView) rootView.findViewById(R.id.my_userlevel);
        my_userlevel.setOnClickListener(this);
        myMobile = (TextView) rootView.findViewById(R.id.my_mobile);
        tobeSeller = (TextView) rootView.findViewById(R.id.tobe_seller);
        tobeSeller.setOnClickListener(this);
        myComment = (TextView) rootView.findViewById(R.id.my_comment);
        myBuyNum = (TextView) rootView.findViewById(R.id.my_buy_num);
        txt_apk_code = (TextView)rootView.findViewById(R.id.txt_apk_code);
        txt_apk_code.setOnClickListener(this);
        myList = (ListView) rootView.findViewById(R.id.my_list);
        adapter = new MyAdapter(getActivity(), drawableList);
        myList.setAdapter(adapter);
        myList.setDivider(null);
        myList.setVerticalScrollBarEnabled(false);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every menu row needs a login; when logged out, any tap, including the cache row,
                // opens LoginActivity instead.
                if (BaseApplication.basePereference.readLogin()) {
                    switch (position) {
                        case 0:
                            startVerifyActivity(MyDownloadActivity.class);
                            break;
                        case 1:
                            startVerifyActivity(MyCollectActivity.class);
                            break;
                        case 2:
                            startVerifyActivity(MyResultsActivity.class);
                            break;
                        case 3:
                            startVerifyActivity(InfoActivity.class);
                            break;
                        case 4:
                            startVerifyActivity(AdvertiseActivity.class);
                            break;
                        case 5:
                            // Row 5 opens only when the stored level equals "2"; for any other
                            // level the tap does nothing.
                            if (BaseApplication.basePereference.readData().level.equals("2"))
                                startVerifyActivity(MyBackstageActivity.class);
                            break;
                        case 6:
                            startVerifyActivity(UpdataPasswordActivity.class);
                            break;
                        case 7:
                            startVerifyActivity(AdviceActivity.class);
                            break;
                        case 8:
                            startVerifyActivity(AbouatAsActivity.class);
                            break;
                        case 9:
                            startVerifyActivity(FeedBackActivity.class);
                            break;
                        case 10:
                            // Deletes the direct children of the YDYKCache folder under the SD
                            // card path; listFiles returns null when the folder is missing, hence
                            // the check, and the toast follows the loop whatever each delete
                            // returns.
                            File cacheDir = new File(UtilSDCard.getSDCardPath() + "YDYKCache");
                            File[] cacheFiles = cacheDir.listFiles();
                            if (cacheFiles != null) {
                                for (int i = 0; i < cacheFiles.length; i++) {
                                    cacheFiles[i].delete();
                                }
                            }
                            UtilToast.show(getActivity(), "清除缓存成功");

                            break;
                    }
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
            }

        });
        myLogout = (TextView) rootView.findViewById(R.id.my_logout);
        myLogout.setOnClickListener(this);
        toTop = (LinearLayout) rootView.findViewById(R.id.to_top);
        logout = (LinearLayout) rootView.findViewById(R.id.logout);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initResource();
        // Inflates fragment_my; initResource ran just before, so the adapter created in initView
        // sees a filled list.
        rootView = BaseActivity.boundView(getActivity(), R.layout.fragment_my, inflater);
        initView(rootView);
        // Focus is put on the top container here and again on resume and unhide, so after each
        // refresh it rests there rather than on another view.
        toTop.setFocusable(true);
        toTop.setFocusableInTouchMode(true);
        toTop.requestFocus();
        // The user id is read fresh before each execute because the same request object is reused
        // and the logged-in user can change between calls.
        jsonApkCodeAsyGet.userid = BaseActivity.getUID();
        jsonApkCodeAsyGet.execute(getActivity(),true,1);
        return rootView;
    }

    /**
     * 按登录状态和用户等级刷新界面
     */
    private void setView() {
        // Logged in: shows the profile views and fills them from readData(). The badge is reset to
        // the normal image first so a level "2" badge from an earlier refresh does not linger.
        if (BaseApplication.basePereference.readLogin()) {
            login_txt.setVisibility(View.GONE);
            myUsername.setVisibility(View.VISIBLE);
            my_userlevel.setVisibility(View.VISIBLE);
            myMobile.setVisibility(View.VISIBLE);
            tobeSeller.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
            my_userlevel.setBackgroundResource(R.mipmap.normal_user);

            // An empty nickname falls back to username, which is also what the mobile view shows
            // below.
            if (BaseApplication.basePereference.readData().nickname.equals("")) {
                myUsername.setText(BaseApplication.basePereference.readData().username);
            } else {
                myUsername.setText(BaseApplication.basePereference.readData().nickname);
            }
            myMobile.setText(BaseApplication.basePereference.readData().username);
            myIcon.setImageURI(Uri.parse(BaseApplication.basePereference.getHeadurl()));
            myComment.setText("我的推荐码:" + BaseApplication.basePereference.readData().my_code);
            // Default permission text is set first and then overridden: level "1" with state
            // "true" shows it as opened, level "2" shows it as permanent and hides the
            // become-seller view; any other combination keeps the default.
            myBuyNum.setText("微营销权限: 未开通");
            txt_apk_code.setClickable(true);
            jsonApkCodeAsyGet.userid = BaseActivity.getUID();
            jsonApkCodeAsyGet.execute(getActivity(),true,1);
            if (BaseApplication.basePereference.readData().level.equals("1") && BaseApplication.basePereference.readData().state.equals("true")) {
                myBuyNum.setText("微营销权限: 开通");
            }
            if (BaseApplication.basePereference.readData().level.equals("2")) {
                my_userlevel.setBackgroundResource(R.mipmap.user_2);
                tobeSeller.setVisibility(View.INVISIBLE);
                myBuyNum.setText("微营销权限: 永久");
            }

        } else {

            // Logged out: profile fields are masked with asterisks, the code view stops responding
            // to taps, and the icon is cleared by passing a null Uri.
            login_txt.setVisibility(View.VISIBLE);
            myUsername.setVisibility(View.GONE);
            my_userlevel.setVisibility(View.GONE);
            myMobile.setVisibility(View.GONE);
            tobeSeller.setVisibility(View.GONE);
            myComment.setText("我的推荐码: ******");
            myBuyNum.setText("微营销权限: ****");
            txt_apk_code.setText("云端微途激活码: ****");
            txt_apk_code.setClickable(false);
            myIcon.setImageURI((Uri) null);
            logout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setView();
        adapter.notifyDataSetChanged();
        toTop.requestFocus();
        jsonApkCodeAsyGet.userid = BaseActivity.getUID();
        jsonApkCodeAsyGet.execute(getActivity(),true,1);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the views registered in initView; my_userlevel is registered
        // but has no case, so taps on it do nothing.
        switch (v.getId()) {
            case R.id.my_icon:
                // Only a logged-in user gets the camera/album dialog; otherwise a toast is shown
                // and LoginActivity opens.
                if (BaseApplication.basePereference.readLogin()) {
                    new PicurlDialog(getActivity()) {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        protected void onCamera() {
                            // The camera starts at once if the permission is already held;
                            // otherwise the fragment requests it and onRequestPermissionsResult
                            // starts the camera after a grant.
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA);

                            } else {
                                startCamera(myIcon);
                            }
                        }

                        @Override
                        protected void onAlbum() {
                            startAlbum(myIcon);
                        }
                    }.show();
                } else {
                    UtilToast.show(getActivity(), "请先登录");
                    startVerifyActivity(LoginActivity.class);
                }
                break;
            case R.id.Login_txt:
                startVerifyActivity(LoginActivity.class);
                break;
            case R.id.my_username:
                startVerifyActivity(EditeNameActivity.class);
                break;
            case R.id.tobe_seller:
                startVerifyActivity(ToBeResllerActivity.class);
                break;
            case R.id.txt_apk_code:
                // Copies apk_code, the value from the last successful request, not the current
                // text of the view.
                ClipboardManager c = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                c.setText(apk_code);
                UtilToast.show(getActivity(),"授权码已复制到剪切板");
                break;
            case R.id.my_logout:
                // When logged in the exit dialog handles logout; otherwise the same button leads
                // to login.
                if (BaseApplication.basePereference.readLogin()) {
                    new ExitDialog(getActivity()).show();
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_CAMERA:
                // The grant array can be empty when the request is interrupted, so its length is
                // checked before the first entry is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera(myIcon);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String getCameraAbsolutePath() {
        return UtilSDCard.getSDCardPath() + "YK/image/";
    }

    @Override
    protected void resultPhotoPath(final ImageView imageView, final String s) {
        new JsonUpdateAvaterAsyPost(BaseActivity.getUID(),
                UtilBase64.encodeBase64File(s),
                new AsyCallBack<String>() {
                    @Override
                    public void onSuccess(String toast, int type, String info) throws Exception {
                        super.onSuccess(toast, type, info);
                        myIcon.setImageURI(Uri.fromFile(new File(s)));
                        UtilToast.show(getActivity(), "更改成功");
                    }
                })
                .execute(getActivity(), true, 1);
    }

    @Override
    protected Crop getCrop() {
        return new Crop().setCrop(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setView();
        adapter.notifyDataSetChanged();
        toTop.requestFocus();
        jsonApkCodeAsyGet.userid = BaseActivity.getUID();
        jsonApkCodeAsyGet.execute(getActivity(),true,1);
    }
}
