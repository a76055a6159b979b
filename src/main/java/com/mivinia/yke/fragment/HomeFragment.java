/*
 * Builds the home screen from one home index request: a rotating banner, four fixed picture slots,
 * a fifth picture, a member count and a list of goods. The request's success callback writes into
 * views that onCreateView looks up first. The same request object runs again on every resume and
 * whenever the fragment is shown after being hidden, and each success replaces the links, images,
 * listener and list adapter. A version check runs once per view creation. Most click paths read
 * the stored login flag first and send logged-out users to the login screen.
 */
package com.mivinia.yke.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.module.pull.PullToRefreshListView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.activity.AppointNumActivity;
import com.mivinia.yke.activity.BaseActivity;
import com.mivinia.yke.activity.GoodDetailActivity;
import com.mivinia.yke.activity.LoginActivity;
import com.mivinia.yke.adapter.GoodAdapter;
import com.mivinia.yke.bean.GoodBean;
import com.mivinia.yke.conn.JsonHomeIndexAsyGet;
import com.mivinia.yke.conn.JsonVersionAsyGet;
import com.mivinia.yke.dialog.UpVersionDialog;
import com.youth.banner.Banner;
import com.fenrilio.helper.activity.AppFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.view.AdaptListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AppFragment implements View.OnClickListener {

    private View rootView;
    private AdaptListView listView;
    private ScrollView scrollView;
    private GoodAdapter adapter;
    Banner banner;
    protected PullToRefreshListView shopPullRefresh;
    protected ImageView home_yuehao;
    protected SimpleDraweeView banner1, banner2, banner3, banner4, banner5;
    protected TextView homeHits;
    /**
     * Starts empty so that taps on banner1 to banner4 are ignored until a response supplies links.
     * Each success replaces the whole list rather than adding to it.
     */
    private List<String> linkList = new ArrayList<>();

    /**
     * One request object is shared by onCreateView, onResume and onHiddenChanged, so this callback
     * runs after each of those loads and needs every view field already assigned.
     */
    private JsonHomeIndexAsyGet jsonHomeIndexAsyGet = new JsonHomeIndexAsyGet(new AsyCallBack<JsonHomeIndexAsyGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, JsonHomeIndexAsyGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            linkList = info.linkList;
            banner.setImages(info.bannerList);
            // Replaces the listener set in initHeadView. Once data has loaded, a banner tap opens
            // goods detail without the login check that the earlier listener made.
            banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                @Override
                public void OnBannerClick(View view, int position) {
                    Intent intent = new Intent();
                    // The position is shifted down by one, so a tap reported as position 1 sends
                    // the first ID in bannerListID.
                    intent.putExtra("gid", info.bannerListID.get(position-1));
                    startVerifyActivity(GoodDetailActivity.class, intent);
                }
            });

            // Cases fall through on purpose: a size of 3 fills banner3, banner2 and banner1. A
            // size of 0 leaves all four unchanged; images past the fourth have no slot.
            switch (Math.min(4, info.advertiseBeanList.size())) {
                case 4:
                    banner4.setImageURI(Uri.parse(info.advertiseBeanList.get(3)));
                case 3:
                    banner3.setImageURI(Uri.parse(info.advertiseBeanList.get(2)));
                case 2:
                    banner2.setImageURI(Uri.parse(info.advertiseBeanList.get(1)));
                case 1:
                    banner1.setImageURI(Uri.parse(info.advertiseBeanList.get(0)));
                    break;
            }
            // The newline puts the label and the member count on separate lines.
            homeHits.setText("会员数\n" + info.membernum);
            banner5.setImageURI(Uri.parse(info.single));

            // A new adapter is built on every success, so the list shows only the latest
            // doubleList and never merges it with earlier results.
            adapter = new GoodAdapter(getActivity(), info.doubleList) {
                @Override
                protected void onDetail(GoodBean goodBean) {
                    // The login flag is read at tap time, so a user who logs in afterwards reaches
                    // the detail screen without a reload.
                    if (BaseApplication.basePereference.readLogin()) {
                        Intent intent = new Intent();
                        intent.putExtra("gid", goodBean.id);
                        startVerifyActivity(GoodDetailActivity.class, intent);
                    } else {
                        startVerifyActivity(LoginActivity.class);
                    }
                }
            };
            listView.setAdapter(adapter);
            banner.setFocusable(true);
            banner.setFocusableInTouchMode(true);
            banner.requestFocus();

        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initView and initHeadView, because both find every widget
        // through it.
        rootView = BaseActivity.boundView(getActivity(), R.layout.fragment_home, inflater);
        initView();
        initHeadView();
        // Started only after the views are found, since the success callback writes straight into
        // them. On first display onResume then requests the index a second time.
        jsonHomeIndexAsyGet.execute(getActivity(), true, 1);
        // 版本更新
        new JsonVersionAsyGet(UtilApp.getPackageInfo(getActivity()).versionCode, new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String url) throws Exception {
                super.onSuccess(toast, type, url);
                Log.e("url",url);
                // Every success logs the returned url and opens the update dialog with it; a
                // failure only reaches the base callback.
                new UpVersionDialog(getActivity(), url).show();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(getActivity(), true, 1);
        return rootView;
    }

    private void initView() {
        home_yuehao = (ImageView) rootView.findViewById(R.id.home_yuehao);
        home_yuehao.setOnClickListener(this);
        listView = (AdaptListView) rootView.findViewById(R.id.shop_pull_refresh);
        listView.setVerticalScrollBarEnabled(false);
        // A null divider removes the lines between goods rows.
        listView.setDivider(null);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
    }

    private void initHeadView() {
        banner = (Banner) rootView.findViewById(R.id.home_banner);
        // Style, indicator gravity and delay are set once here; later successes change only the
        // images and the click listener.
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(7);
        banner.setDelayTime(3000);

        homeHits = (TextView) rootView.findViewById(R.id.home_hits);
        banner1 = (SimpleDraweeView) rootView.findViewById(R.id.banner1);
        banner2 = (SimpleDraweeView) rootView.findViewById(R.id.banner2);
        banner3 = (SimpleDraweeView) rootView.findViewById(R.id.banner3);
        banner4 = (SimpleDraweeView) rootView.findViewById(R.id.banner4);
        banner1.setOnClickListener(this);
        banner2.setOnClickListener(this);
        banner3.setOnClickListener(this);
        banner4.setOnClickListener(this);

        banner5 = (SimpleDraweeView) rootView.findViewById(R.id.banner5);
        banner5.setOnClickListener(this);
        // Handles banner taps before the first successful load; onSuccess later replaces this
        // listener.
        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {

            @Override
            public void OnBannerClick(View view, int position) {
                if (BaseApplication.basePereference.readLogin()) {
                    startVerifyActivity(AppointNumActivity.class);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // home_yuehao and banner5 share the appointment path and return early, so they never reach
        // the link-count check below.
        switch (v.getId()) {
            case R.id.home_yuehao:
            case R.id.banner5:
                if (BaseApplication.basePereference.readLogin()) {
                    startVerifyActivity(AppointNumActivity.class);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                return;
        }
        // All four links must be present before any of banner1 to banner4 responds. With three
        // links, for example, a tap on banner1 also does nothing.
        if (linkList.size() == 0 || linkList.size() < 4) {
            return;
        }
        Intent intent = new Intent();
        // banner1 to banner4 map to linkList indexes 0 to 3. Logged-out users are sent to login
        // instead of the detail screen.
        switch (v.getId()) {
            case R.id.banner1:
                if (BaseApplication.basePereference.readLogin()) {
                    intent.putExtra("gid", linkList.get(0));
                    startVerifyActivity(GoodDetailActivity.class, intent);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                break;
            case R.id.banner2:
                if (BaseApplication.basePereference.readLogin()) {
                    intent.putExtra("gid", linkList.get(1));
                    startVerifyActivity(GoodDetailActivity.class, intent);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }

                break;
            case R.id.banner3:
                if (BaseApplication.basePereference.readLogin()) {
                    intent.putExtra("gid", linkList.get(2));
                    startVerifyActivity(GoodDetailActivity.class, intent);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                break;
            case R.id.banner4:
                if (BaseApplication.basePereference.readLogin()) {
                    intent.putExtra("gid", linkList.get(3));
                    startVerifyActivity(GoodDetailActivity.class, intent);
                } else {
                    startVerifyActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the home data each time the fragment resumes, including right after it is
        // created.
        jsonHomeIndexAsyGet.execute(getActivity(), false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a change to visible starts a reload; hiding the fragment leaves the data as it is.
        if (!hidden)
            jsonHomeIndexAsyGet.execute(getActivity(), false);
    }
}
