/*
 * Lists goods for one top-level category, with a horizontal tab strip of all categories above a
 * pull-to-refresh list. onCreate reads the typeid and link extras, loads categories with
 * JsonTypeAsyGet, picks the starting category, requests its first goods page and builds the tabs.
 * One shared JsonGoodsListAsyGet serves every request: callers set its typeoneid and pagelist
 * before execute. Its callback replaces or appends the list depending on is_first. Tab clicks and
 * pull-down restart at page 1, pull-up advances until page_num is reached, and the search bar
 * opens SearchResultActivity.
 */
package com.mivinia.yke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.adapter.ClassifyAdapter01;
import com.mivinia.yke.conn.JsonGoodsListAsyGet;
import com.mivinia.yke.conn.JsonTypeAsyGet;
import com.mivinia.yke.view.SerachbarView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class GoodClassify01 extends BaseActivity implements View.OnClickListener {


    /**
     * Used by initHSV to inflate one tab item per category.
     */
    private LayoutInflater mInflater;
    protected SerachbarView searchClassify;

    /**
     * Categories from JsonTypeAsyGet; a tab's position indexes this list, so it must keep the
     * order in which the tabs were built.
     */
    private List<JsonTypeAsyGet.TypeBean> lists = new ArrayList<>();
    /**
     * Goods shown by the adapter; the success callback clears it for a first page and appends to
     * it for later pages.
     */
    private List<JsonGoodsListAsyGet.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Index of the tab highlighted when initHSV ran; a click on that tab reuses oneid instead of
     * reading lists.
     */
    private int firsttype=0;

    /**
     * page_num from the latest goods response; pull-up stops once the requested page string equals
     * it.
     */
    private String page_num="";

    private HorizontalScrollView hsv;
    protected LinearLayout ll1;

    private PullToRefreshListView pullListView;
    private ListView listView;

    /**
     * True when the next successful response should start a new list with a new adapter, false
     * when it is appended as a further page.
     */
    private boolean is_first=true;

    /**
     * Category id from the link extra; null when that extra is absent, which selects the typeid
     * path in onCreate.
     */
    private String linkTypeId="";

    private ClassifyAdapter01 adapter;
    /**
     * Value of the typeid extra; 0 when no category position is given.
     */
    private int typeId=0;

    /**
     * Single request object reused for every goods load. Only typeoneid and pagelist are changed
     * here after construction, and they must be set before each execute.
     */
    private JsonGoodsListAsyGet jsonGoodsListAsyGet=new JsonGoodsListAsyGet(
            "",
            "",
            BaseActivity.getUID(),
            "",
            new AsyCallBack<JsonGoodsListAsyGet.Info>(){
                @Override
                public void onSuccess(String toast, int type, JsonGoodsListAsyGet.Info data) throws Exception {
                    super.onSuccess(toast, type, data);
                    // Example: a page 1 response sets page_num, replaces dataBeanList and attaches
                    // a new adapter; a later page 2 response only appends and notifies.
                    page_num=data.page_num;
                    if (is_first){
                        dataBeanList.clear();
                        dataBeanList.addAll(data.dataBeanList);
                        adapter=new ClassifyAdapter01(GoodClassify01.this,dataBeanList);
                        listView.setAdapter(adapter);
                        is_first=false;
                    }else {
                        dataBeanList.addAll(data.dataBeanList);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    // A failed later page steps page and pagelist back by one, so the next pull-up
                    // asks for the same page again; for example, a failed page 3 sets both back to
                    // 2.
                    if (!is_first){
                        page--;
                        jsonGoodsListAsyGet.pagelist=""+page;
                        return;
                    }
                    // A failed first page resets paging and attaches an empty adapter, so goods
                    // from the previous category do not stay under the new tab.
                    page=1;
                    is_first=true;
                    page_num="";

                    adapter = new ClassifyAdapter01(GoodClassify01.this, new ArrayList<JsonGoodsListAsyGet.DataBean>());
                    listView.setAdapter(adapter);
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_classify01);
        mInflater = LayoutInflater.from(this);
        // The intent must carry extras; getInt gives 0 when typeid is absent and getString gives
        // null when link is absent.
        typeId=getIntent().getExtras().getInt("typeid");
        linkTypeId=getIntent().getExtras().getString("link");
        Log.e("link",linkTypeId+"/"+typeId);
        initView();
        new JsonTypeAsyGet(new AsyCallBack<JsonTypeAsyGet.Info>(){
            @Override
            public void onSuccess(String toast, int type, JsonTypeAsyGet.Info data) throws Exception {
                super.onSuccess(toast, type, data);
                lists=data.list;
                // Only two combinations load anything: typeid set with no link, or a link with
                // typeid 0. With both set or neither set, no goods are requested and no tabs are
                // built.
                if (typeId!=0&&linkTypeId==null){
                    // typeid 1, 2 and 3 choose the first, second and third category; for example,
                    // typeid 2 requests goods for lists.get(1). Other values request no goods, but
                    // the tabs are still built.
                    switch (typeId){
                        case 1:
                            // oneid records the chosen id, and initHSV compares each category
                            // against it to find the highlighted tab.
                            oneid = jsonGoodsListAsyGet.typeoneid = lists.get(0).id;
                            jsonGoodsListAsyGet.typeoneid=oneid;
                            jsonGoodsListAsyGet.pagelist="1";
                            jsonGoodsListAsyGet.execute(GoodClassify01.this,true,1);
                            break;
                        case 2:
                            oneid = jsonGoodsListAsyGet.typeoneid = lists.get(1).id;
                            jsonGoodsListAsyGet.typeoneid=oneid;
                            jsonGoodsListAsyGet.pagelist="1";
                            jsonGoodsListAsyGet.execute(GoodClassify01.this,true,1);
                            break;
                        case 3:
                            oneid = jsonGoodsListAsyGet.typeoneid = lists.get(2).id;
                            jsonGoodsListAsyGet.typeoneid = oneid;
                            jsonGoodsListAsyGet.pagelist="1";
                            jsonGoodsListAsyGet.execute(GoodClassify01.this,true,1);
                            break;
                    }
                    initHSV(lists);
                }else if (linkTypeId!=null&&typeId==0){
                    // Goods and tabs load only if some category id equals the link id; otherwise
                    // the screen stays empty.
                    for (JsonTypeAsyGet.TypeBean typeBean:data.list){
                        if (linkTypeId.equals(typeBean.id)){
                            Log.e("link",typeBean.id);
                            oneid = jsonGoodsListAsyGet.typeoneid = linkTypeId;
                            jsonGoodsListAsyGet.pagelist="1";
                            jsonGoodsListAsyGet.execute(GoodClassify01.this,true,1);
                            initHSV(lists);
                            break;
                        }
                    }
                }
            }
        }).execute(this,true,1);
    }

    private void initView() {
        hsv = (HorizontalScrollView) findViewById(R.id.hsv2);
        ll1 = (LinearLayout) findViewById(R.id.ll2);
        pullListView = (PullToRefreshListView) findViewById(R.id.goods_classify_list2);
        // Pull-down refresh and loading on scroll to the end are enabled; loading by the pull-up
        // gesture is disabled.
        pullListView.setPullRefreshEnabled(true);
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts at page 1 for the current typeoneid. The refresh indicators close right
                // away, not when the request finishes.
                dataBeanList.clear();
                is_first = true;
                page=1;
                jsonGoodsListAsyGet.pagelist="1";
                jsonGoodsListAsyGet.execute(GoodClassify01.this,true,1);
                pullListView.onPullUpRefreshComplete();
                pullListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with page_num "3" and pagelist "2", a pull-up requests page 3; the next
                // pull-up finds "3" equal and only shows a toast.
                if (jsonGoodsListAsyGet.pagelist.equals(page_num)){
                    UtilToast.show(GoodClassify01.this,"沒有更多");
                }else{
                    page++;
                    jsonGoodsListAsyGet.pagelist=""+page;
                    Log.e("jsonGoodsListAsyGet",jsonGoodsListAsyGet.pagelist);
                    jsonGoodsListAsyGet.execute(GoodClassify01.this,true,1);
                }
                pullListView.onPullUpRefreshComplete();
                pullListView.onPullDownRefreshComplete();
            }
        });
        listView = pullListView.getRefreshableView();
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        searchClassify = (SerachbarView) findViewById(R.id.search_classify2);
        searchClassify.showType(SerachbarView.Type.LEFT_BACK,SerachbarView.Type.RIGHT_TEXT,SerachbarView.Type.EDIT_TEXT,SerachbarView.Type.SEARCH_ICON);
        searchClassify.setRight_text("搜索");
        searchClassify.edittext_content.setFilters(new InputFilter[]{filter});
        searchClassify.edittext_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-up starts a search; returning false still lets the edit text handle
                // the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (searchClassify.getEdit().length() > 0) {
                        Intent intent = new Intent(GoodClassify01.this, SearchResultActivity.class);
                        intent.putExtra("search", searchClassify.getEdit());
                        startActivity(intent);
                    } else {
                        UtilToast.show(GoodClassify01.this, "请输入搜索内容");
                    }
                }
                return false;
            }
        });
        searchClassify.setOnImageClickListener(new SerachbarView.OnImageClickListener() {
            @Override
            public void onSearchbar_backClick() {
                finish();
            }

            @Override
            public void onSearchbar_iconClick() {
            }

            @Override
            public void onSearchbar_right_text(String content) {
                // Same search path as the Enter key: non-empty text opens SearchResultActivity
                // with that text as the search extra.
                if (searchClassify.getEdit().length() > 0) {
                    Intent intent = new Intent(GoodClassify01.this, SearchResultActivity.class);
                    intent.putExtra("search", searchClassify.getEdit());
                    startActivity(intent);
                } else {
                    UtilToast.show(GoodClassify01.this, "请输入搜索内容");
                }
            }
        });
    }

    /**
     * Builds one tab per category into ll1 in list order, so each tab's index matches its
     * ItemClickListener position and its slot in holders. The tab whose id equals oneid (typeid
     * path) or linkTypeId (link path) is drawn blue with its underline visible, and its index is
     * recorded as firsttype.
     */
    private void initHSV(List<JsonTypeAsyGet.TypeBean> lists) {
        for (int i = 0; i < lists.size(); i++) {
            Holder holder = new Holder();
            // The item layout is scaled by the application's screen helper, then BoundViewHelper
            // fills the Holder's annotated fields from it.
            View view = BoundViewHelper.boundView(holder,
                    BaseApplication.scaleScreenHelper.loadView((ViewGroup) mInflater.inflate(R.layout.item_tab, null)));
            if (typeId!=0) {
                if (oneid.equals(lists.get(i).id)) {
                    holder.textView.setTextColor(getResources().getColor(R.color.system_blue_color));
                    holder.textView.setText(lists.get(i).title);
                    holder.vLine.setVisibility(View.VISIBLE);
                    firsttype = i;
                    holders.add(holder);
                    ll1.addView(view);
                    view.setOnClickListener(new ItemClickListener(i, view));
                } else {
                    holder.textView.setText(lists.get(i).title);
                    holder.vLine.setVisibility(View.INVISIBLE);
                    holders.add(holder);
                    ll1.addView(view);
                    view.setOnClickListener(new ItemClickListener(i, view));
                }
            }
            if (linkTypeId!=null){
                if (linkTypeId.equals(lists.get(i).id)){
                    holder.textView.setTextColor(getResources().getColor(R.color.system_blue_color));
                    holder.textView.setText(lists.get(i).title);
                    holder.vLine.setVisibility(View.VISIBLE);
                    firsttype = i;
                    holders.add(holder);
                    ll1.addView(view);
                    view.setOnClickListener(new ItemClickListener(i, view));
                }else {
                    holder.textView.setText(lists.get(i).title);
                    holder.vLine.setVisibility(View.INVISIBLE);
                    holders.add(holder);
                    ll1.addView(view);
                    view.setOnClickListener(new ItemClickListener(i, view));
                }
            }
        }
    }

    /**
     * Tab holders in tab order, indexed by ItemClickListener.position.
     */
    private List<Holder> holders = new ArrayList<>();
    /**
     * Current page number, kept in step with jsonGoodsListAsyGet.pagelist, which holds the same
     * value as a string.
     */
    private int page=1;

    /**
     * Static, so it outlives this activity instance; onDestroy resets it to empty.
     */
    public static String oneid="";
    /**
     * Handles a tab click: resets paging, clears Fresco's image caches, greys every tab,
     * highlights the clicked tab and requests page 1 of its category.
     */
    private class ItemClickListener implements View.OnClickListener {
        int position;
        View v;

        public ItemClickListener(int position, View v) {
            this.position = position;
            this.v = v;
        }

        @Override
        public void onClick(View v1) {
            if (v1.getId() == this.v.getId()) {
                is_first=true;
                page=1;
                clear();
                for (Holder h : holders) {
                    h.vLine.setVisibility(View.INVISIBLE);
                    h.textView.setTextColor(getResources().getColor(R.color.system_gray_color));
                }
                // The initially selected tab uses oneid directly; any other tab takes the id from
                // lists at its position.
                if (position == firsttype) {
                    holders.get(firsttype).vLine.setVisibility(View.VISIBLE);
                    holders.get(firsttype).textView
                            .setTextColor(getResources().getColor(R.color.system_blue_color));
                    jsonGoodsListAsyGet.typeoneid = oneid;
                    jsonGoodsListAsyGet.pagelist="1";
                    jsonGoodsListAsyGet.execute(GoodClassify01.this, true, 1);
                    // The adapter may still be null here if no goods response has arrived yet.
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    holders.get(position).vLine.setVisibility(View.VISIBLE);
                    holders.get(position).textView
                            .setTextColor(getResources().getColor(R.color.system_blue_color));

                    jsonGoodsListAsyGet.typeoneid = lists.get(position).id;
                    jsonGoodsListAsyGet.pagelist="1";
                    jsonGoodsListAsyGet.execute(GoodClassify01.this, true, 1);
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears image caches and drops list references; the static oneid is reset so a later
        // instance does not highlight an old category.
        clear();
        oneid="";
        lists=null;
        dataBeanList=null;
        adapter=null;
        typeId=0;
        linkTypeId=null;
    }

    /**
     * Clears Fresco's memory and disk caches for the whole application, not only this screen's
     * images.
     */
    private void clear() {
        //清理图片缓存
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearCaches();
    }

    /**
     * Views of one tab item: the title text and the underline shown under the selected tab.
     */
    private class Holder {
        @BoundView(R.id.tab_text)
        public TextView textView;

        @BoundView(R.id.v_line)
        public View vLine;
    }

}
