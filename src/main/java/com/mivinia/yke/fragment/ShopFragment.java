/*
 * Builds the cloud-store screen. It inflates the layout, wires the title bar, a toggleable search
 * bar, an image carousel, four category tiles, four advertisement slots and a product list, then
 * starts three asynchronous requests. Their callbacks fill the views and replace the shared lists
 * linkList, bannerIDList and infos, which the click handlers read later. Every click routed
 * through onClick first requires a stored login. The three requests run again on each resume and
 * whenever the fragment is shown after being hidden.
 */
package com.mivinia.yke.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.activity.BaseActivity;
import com.mivinia.yke.activity.GoodClassify01;
import com.mivinia.yke.activity.GoodDetailActivity;
import com.mivinia.yke.activity.HotGoodActivity;
import com.mivinia.yke.activity.LoginActivity;
import com.mivinia.yke.activity.NavigationActivity;
import com.mivinia.yke.activity.SearchResultActivity;
import com.mivinia.yke.adapter.GoodAdapter;
import com.mivinia.yke.bean.GoodBean;
import com.mivinia.yke.conn.JsonApkLinkAsyGet;
import com.mivinia.yke.conn.JsonGoodsIndexAsyGet;
import com.mivinia.yke.conn.JsonPopularityAsyGet;
import com.mivinia.yke.view.TitleView;
import com.youth.banner.Banner;
import com.fenrilio.helper.activity.AppFragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AdaptListView;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends AppFragment implements View.OnClickListener {

    /**
     * Title bar whose right icon toggles the search bar and whose back action returns to the home
     * fragment.
     */
    protected TitleView common_title;

    protected Banner home_banner;

    protected LinearLayout classify_1, classify_2, classify_3, classify_4,linear_more;

    private LinearLayout search_bar;

    protected SimpleDraweeView home_banner1, home_banner2, home_banner3, home_banner4;

    private EditText shop_exit;

    private TextView search_text, txt_hits;

    private ImageView shop_search;

    private GoodAdapter adapter;

    private AdaptListView listView;

    /**
     * Product ids for the four advertisement slots, indexed 0 to 3 for banner1 to banner4. It
     * starts empty, so ad clicks before the index response arrive are ignored.
     */
    private List<String> linkList = new ArrayList<>();

    /**
     * Product ids for the carousel pages, replaced together with the carousel images in the index
     * callback.
     */
    private List<String> bannerIDList = new ArrayList<>();

    View rootView;

    /**
     * Tracks whether the search bar is open, and drives which title icon is shown.
     */
    boolean isShowSearchBar = false;

    /**
     * Link entries for the first three category tiles, by index 0 to 2. It starts empty so that
     * early tile clicks do nothing.
     */
    private List<JsonApkLinkAsyGet.Data> infos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initHeader runs before initData so that every view the request callbacks write to is
        // already looked up.
        rootView = BaseActivity.boundView(getActivity(), R.layout.fragment_shopstore, inflater);
        initHeader();
        initData();
        return rootView;
    }

    /**
     * Starts all three requests at once. Each callback fills its own part of the screen
     * independently, in whatever order responses arrive.
     */
    private void initData() {
        jsonGoodsIndexAsyGet.execute(getActivity(), true, 1);
        jsonPopularityAsyGet.execute(getActivity(), true, 1);
        jsonApkLinkAsyGet.execute(getActivity(), true, 1);
    }

    /**
     * Looks up and configures every view. Most click sources use this fragment as their listener,
     * so their ids are dispatched in onClick.
     */
    private void initHeader() {
        common_title = (TitleView) rootView.findViewById(R.id.common_title);
        BaseActivity.initTitleView(getActivity(), common_title, "云端商城", new TitleView.Type[]{
                TitleView.Type.LEFT_BACK,
                TitleView.Type.RIGHT_BACK
        });
        common_title.setRightIcon(getResources().getDrawable(R.mipmap.shop_search_nor));
        common_title.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                // Each right-icon tap flips the state. Opening the bar shows it, switches to the
                // selected icon and pulls focus to it; closing hides it and drops focusability.
                isShowSearchBar = !isShowSearchBar;
                if (isShowSearchBar) {
                    search_bar.setVisibility(View.VISIBLE);
                    common_title.setRightIcon(getResources().getDrawable(R.mipmap.shop_search_sel));
                    search_bar.setFocusable(true);
                    search_bar.setFocusableInTouchMode(true);
                    search_bar.requestFocus();
                } else {
                    search_bar.setVisibility(View.GONE);
                    common_title.setRightIcon(getResources().getDrawable(R.mipmap.shop_search_nor));
                    search_bar.setFocusable(false);
                    search_bar.setFocusableInTouchMode(false);
                }
            }

            @Override
            public void onBackClick() {
                NavigationActivity.listener.onFragmentToHome();
            }
        });
        // Shows the view count from the index response.
        txt_hits = (TextView) rootView.findViewById(R.id.txt_hits);
        home_banner = (Banner) rootView.findViewById(R.id.shop_banner);
        home_banner.setBannerStyle(1);
        home_banner.setIndicatorGravity(7);
        // Auto-scroll interval for the carousel; the style and gravity above are passed as raw
        // library codes.
        home_banner.setDelayTime(3000);
        search_text = (TextView) rootView.findViewById(R.id.search_text);
        search_text.setOnClickListener(this);
        shop_search = (ImageView) rootView.findViewById(R.id.shop_search);
        shop_search.setOnClickListener(this);
        shop_exit = (EditText) rootView.findViewById(R.id.shop_exit);
        shop_exit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the Enter key's release, so one keypress starts one search rather
                // than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // An empty field shows a prompt instead of opening a search with no query.
                    if (shop_exit.length() > 0) {
                        Intent intent1 = new Intent(getActivity(), SearchResultActivity.class);
                        intent1.putExtra("search", shop_exit.getText().toString());
                        startActivity(intent1);
                    } else {
                        UtilToast.show(getActivity(), "请输入搜索内容");
                    }
                }
                // Returning false leaves the key event unconsumed, so the field's default Enter
                // handling still runs.
                return false;
            }
        });
        search_bar = (LinearLayout) rootView.findViewById(R.id.search_bar);

        classify_1 = (LinearLayout) rootView.findViewById(R.id.classify_1);
        initClassifyLinear(classify_1, R.mipmap.android, "云端微途");
        classify_2 = (LinearLayout) rootView.findViewById(R.id.classify_2);
        initClassifyLinear(classify_2, R.mipmap.apple1, "云端定制");
        classify_3 = (LinearLayout) rootView.findViewById(R.id.classify_3);
        initClassifyLinear(classify_3, R.mipmap.apple2, "云端UDID");
        classify_4 = (LinearLayout) rootView.findViewById(R.id.classify_4);
        initClassifyLinear(classify_4, R.mipmap.cate_icon_4, "全部分类");

        linear_more = (LinearLayout) rootView.findViewById(R.id.linear_more);
        linear_more.setOnClickListener(this);

        home_banner1 = (SimpleDraweeView) rootView.findViewById(R.id.banner1);
        home_banner1.setOnClickListener(this);
        home_banner2 = (SimpleDraweeView) rootView.findViewById(R.id.banner2);
        home_banner2.setOnClickListener(this);
        home_banner3 = (SimpleDraweeView) rootView.findViewById(R.id.banner3);
        home_banner3.setOnClickListener(this);
        home_banner4 = (SimpleDraweeView) rootView.findViewById(R.id.banner4);
        home_banner4.setOnClickListener(this);

        listView = (AdaptListView) rootView.findViewById(R.id.shopstore_pull_refresh);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
    }

    /**
     * Expects child 0 of the tile to be an ImageView and child 1 a TextView; any other layout
     * throws a ClassCastException here.
     */
    private void initClassifyLinear(LinearLayout l, int drawable, String s) {
        l.setOnClickListener(this);
        ((ImageView) l.getChildAt(0)).setImageDrawable(getResources().getDrawable(drawable));
        ((TextView) l.getChildAt(1)).setText(s);
    }

    @Override
    public void onClick(View v) {
        // A missing login diverts every click handled here to the login screen, and nothing else
        // runs.
        if (!BaseApplication.basePereference.readLogin()) {
            startVerifyActivity(LoginActivity.class);
            return;
        } else {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.classify_1:
                    // Each of the first three tiles opens the title of the matching infos entry as
                    // a URL, and only if that entry exists. For example, with two entries loaded,
                    // classify_3 does nothing.
                    if (infos.size() > 0) {
                        Uri uri = Uri.parse(infos.get(0).title);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                    break;
                case R.id.classify_2:
                    if (infos.size() > 1) {
                        Uri uri = Uri.parse(infos.get(1).title);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                    break;
                case R.id.classify_3:
                    if (infos.size() > 2) {
                        Uri uri = Uri.parse(infos.get(2).title);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                    break;
                case R.id.classify_4:
                    // The fourth tile opens the classification screen with typeid 1 instead of an
                    // external link.
                    intent.putExtra("typeid",1);
                    startVerifyActivity(GoodClassify01.class,intent);
                    break;
                case R.id.linear_more:
                    startVerifyActivity(HotGoodActivity.class);
                    break;
                case R.id.search_text:
                    // Same search path as pressing Enter in the search field.
                    if (shop_exit.length() > 0) {
                        Intent intent1 = new Intent(getActivity(), SearchResultActivity.class);
                        intent1.putExtra("search", shop_exit.getText().toString());
                        startActivity(intent1);
                    } else {
                        UtilToast.show(getActivity(), "请输入搜索内容");
                    }
                    break;
                default:
                    break;
            }
            // Ad clicks need all four slot ids. With fewer, handling stops here, and an ad tap
            // does nothing. Clicks already handled above also reach this point, but none of their
            // ids match the switch below.
            if (linkList.size() == 0 || linkList.size() < 4) {
                return;
            }
            // Each ad slot opens the product whose id sits at the same index in linkList, so slot
            // order and list order must match.
            Intent intent1 = new Intent();
            switch (v.getId()) {
                case R.id.banner1:
                    intent1.putExtra("gid", linkList.get(0));
                    startVerifyActivity(GoodDetailActivity.class, intent1);
                    break;
                case R.id.banner2:
                    intent1.putExtra("gid", linkList.get(1));
                    startVerifyActivity(GoodDetailActivity.class, intent1);
                    break;
                case R.id.banner3:
                    intent1.putExtra("gid", linkList.get(2));
                    startVerifyActivity(GoodDetailActivity.class, intent1);
                    break;
                case R.id.banner4:
                    intent1.putExtra("gid", linkList.get(3));
                    startVerifyActivity(GoodDetailActivity.class, intent1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the fragment and reused for every index request. Each success replaces linkList
     * and bannerIDList and reloads the carousel and ad images.
     */
    private JsonGoodsIndexAsyGet jsonGoodsIndexAsyGet = new JsonGoodsIndexAsyGet(new AsyCallBack<JsonGoodsIndexAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonGoodsIndexAsyGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            linkList = info.linkList;
            bannerIDList = info.bannerIDList;
            home_banner.setImages(info.bannerList);
            // The listener reads bannerIDList when a page is clicked, not when it is set, so a
            // later refresh's ids are the ones used.
            home_banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                @Override
                public void OnBannerClick(View view, int position) {
                    Intent intent = new Intent();
                    // Position is treated as one-based here: clicking position 1 opens the product
                    // at index 0. The id list must have at least as many entries as the carousel
                    // has images.
                    intent.putExtra("gid", bannerIDList.get(position - 1));
                    startVerifyActivity(GoodDetailActivity.class, intent);
                }
            });
            txt_hits.setText("浏览量\n" + info.views);
            // Falls through on purpose: fills every advertisement slot that has an image; images
            // past the fourth have no slot
            switch (Math.min(4, info.advertiseBeanList.size())) {
                case 4:
                    home_banner4.setImageURI(Uri.parse(info.advertiseBeanList.get(3)));
                case 3:
                    home_banner3.setImageURI(Uri.parse(info.advertiseBeanList.get(2)));
                case 2:
                    home_banner2.setImageURI(Uri.parse(info.advertiseBeanList.get(1)));
                case 1:
                    home_banner1.setImageURI(Uri.parse(info.advertiseBeanList.get(0)));
            }
        }
    });

    /**
     * Each success builds a new adapter from the response and replaces the list's previous one.
     */
    private JsonPopularityAsyGet jsonPopularityAsyGet = new JsonPopularityAsyGet(new AsyCallBack<JsonPopularityAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonPopularityAsyGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            adapter = new GoodAdapter(getActivity(), info.doubleList) {
                @Override
                protected void onDetail(GoodBean goodBean) {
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
        }
    });

    private JsonApkLinkAsyGet jsonApkLinkAsyGet = new JsonApkLinkAsyGet(new AsyCallBack<JsonApkLinkAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, JsonApkLinkAsyGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Swaps in the new link list; the tile handlers read it at click time.
            infos = info.dataList;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // Reissues all three requests on every resume, on top of the ones started in onCreateView.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes the data only when the fragment becomes visible, using the two-argument form
        // of execute. Hiding it triggers nothing.
        if (!hidden){
            jsonGoodsIndexAsyGet.execute(getActivity(), false);
            jsonPopularityAsyGet.execute(getActivity(), false);
            jsonApkLinkAsyGet.execute(getActivity(), false);
        }
    }
}
