/*
 * Shows the number list fetched by JsonNumberAsyGet and lets the user narrow it with three
 * dropdown filters (city, age, sex), which share one PopupWindow anchored under the tiaojian view.
 * Clicking a filter row opens the popup with that filter's list and records which filter is open
 * in type. Picking an item stores its id, and closing the popup re-runs the same request object
 * with the current cityid, ageid and sexid. Each response redraws the list and saves the server's
 * state string in BaseApplication.basePereference; the import button later reads that string to
 * choose the dialog it shows.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.adapter.NumberAdapter;
import com.mivinia.yke.adapter.PopwindowAdapter;
import com.mivinia.yke.bean.NumberBean;
import com.mivinia.yke.bean.SpinnerBean;
import com.mivinia.yke.conn.JsonAgeAsyGet;
import com.mivinia.yke.conn.JsonCityAsyGet;
import com.mivinia.yke.conn.JsonNumberAsyGet;
import com.mivinia.yke.dialog.ClickOneDialog;
import com.mivinia.yke.dialog.DownNumberDialog;
import com.mivinia.yke.dialog.NoAccessDialog;
import com.mivinia.yke.dialog.NoPayDialog;
import com.mivinia.yke.dialog.SystemDialog;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class AppointNumActivity extends BaseActivity implements View.OnClickListener {
    protected TitleView common_title;
    protected ListView appointNumList;
    protected TextView importNum;
    protected RelativeLayout rl1;
    protected RelativeLayout rl2;
    protected RelativeLayout rl3;
    protected TextView rl1City;
    protected ImageView rl1Arrow;
    protected TextView rl2Age;
    protected ImageView rl2Arrow;
    protected TextView rl3Sex;
    protected ImageView rl3Arrow;
    private PopupWindow popupWindow;
    protected TextView numCount;
    protected TextView numTime;
    /**
     * Which filter the popup is showing: 1 city, 2 age, 3 sex, and 0 before any filter was opened.
     * The item listener and dismissPopWindow both branch on it.
     */
    private int type = 0;

    /**
     * City and age start empty and are replaced by the server lists when their requests succeed;
     * sex holds two fixed entries built in initData.
     */
    private List<SpinnerBean> ageList = new ArrayList<>();
    private List<SpinnerBean> cityList = new ArrayList<>();
    private List<SpinnerBean> sexList = new ArrayList<>();
    private ListView listView;
    private PopwindowAdapter popwindowAdapter;
    private FrameLayout father;
    protected NumberAdapter adapter;
    private List<NumberBean.NumberThird> numberList = new ArrayList<>();
    private List<NumberBean> numberBeanList = new ArrayList<>();
    /**
     * Selected filter ids, empty until chosen. They persist across popups, so choosing an age
     * after a city sends both ids.
     */
    private String cityid = "";
    private String ageid = "";
    private String sexid = "";
    private View tiaojian;
    private DownNumberDialog downNumberDialog;
    /**
     * Taken from the last state "1" response and passed to DownNumberDialog when the import button
     * is tapped.
     */
    private String downnum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_appoint_num);
        initView();
        initData();

    }

    /**
     * 数据
     */
    private void initData() {
        // Loads the unfiltered list first; the age and city requests below run independently of
        // it.
        jsonNumberAsyGet.execute(this, true, 1);
        new JsonAgeAsyGet(new AsyCallBack<JsonAgeAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonAgeAsyGet.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Replaces the list reference rather than filling the old list. A popup opened
                // afterwards still gets the fetched entries, because initPopWindow builds its
                // adapter from the field at open time.
                ageList = info.list;
            }
        }).execute(this, true, 1);

        new JsonCityAsyGet(new AsyCallBack<JsonCityAsyGet.Info>() {
            @Override
            public void onSuccess(String toast, int type, JsonCityAsyGet.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                cityList = info.list;

            }
        }).execute(this, true, 1);

        // Sex options are fixed locally with ids "1" and "2"; the id, not the title, is what gets
        // sent as the sex filter.
        SpinnerBean spinnerBean = new SpinnerBean();
        spinnerBean.id = "1";
        spinnerBean.title = "男";
        SpinnerBean spinnerBean2 = new SpinnerBean();
        spinnerBean2.id = "2";
        spinnerBean2.title = "女";
        sexList.add(spinnerBean);
        sexList.add(spinnerBean2);

    }

    /**
     * 初始化
     */
    private void initView() {
        common_title = (TitleView) findViewById(R.id.common_title);
        initTitleView(this, common_title, "约号", TitleView.Type.LEFT_BACK);
        appointNumList = (ListView) findViewById(R.id.appoint_num_list);
        appointNumList.setVerticalScrollBarEnabled(false);
        importNum = (TextView) findViewById(R.id.import_num);
        importNum.setOnClickListener(this);

        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl1.setOnClickListener(this);
        rl1City = (TextView) findViewById(R.id.rl1_city);
        rl1Arrow = (ImageView) findViewById(R.id.rl1_arrow);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl2.setOnClickListener(this);
        rl2Age = (TextView) findViewById(R.id.rl2_age);
        rl2Arrow = (ImageView) findViewById(R.id.rl2_arrow);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl3.setOnClickListener(this);
        rl3Sex = (TextView) findViewById(R.id.rl3_sex);
        rl3Arrow = (ImageView) findViewById(R.id.rl3_arrow);
        numCount = (TextView) findViewById(R.id.num_count);
        numTime = (TextView) findViewById(R.id.num_time);
        // Anchor view: the filter popup drops down below it.
        tiaojian = findViewById(R.id.tiaojian);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl1:
                // The popup is shown before type is set. That works because the item listener
                // reads type only when an item is tapped, and by then it holds this filter's
                // number.
                initPopWindow(cityList, rl1);
                setTextColorOn(rl1City, rl1Arrow);
                type = 1;
                break;
            case R.id.rl2:
                initPopWindow(ageList, rl2);
                setTextColorOn(rl2Age, rl2Arrow);
                type = 2;
                break;
            case R.id.rl3:
                initPopWindow(sexList, rl3);
                setTextColorOn(rl3Sex, rl3Arrow);
                type = 3;
                break;
            case R.id.import_num:
                // The state string saved by the last number-list response picks the dialog: "1"
                // opens the download dialog with the current filters and downnum, "2" and "3" show
                // other dialogs, and "0" shows NoAccessDialog. Any other value does nothing.
                if (BaseApplication.basePereference.getState().equals("1")) {
                    downNumberDialog = new DownNumberDialog(this, BaseActivity.getUID(), downnum, cityid, ageid, sexid);
                    downNumberDialog.show();
                }
                if (BaseApplication.basePereference.getState().equals("2")) {
                    new SystemDialog(this).show();
                }
                if (BaseApplication.basePereference.getState().equals("3")) {
                    new ClickOneDialog(this).show();
                }
                if (BaseApplication.basePereference.getState().equals("0")) {
                    new NoAccessDialog(this, BaseActivity.getUID()).show();
                }
                break;
            // Tapping the popup's father frame closes it the same way as picking an item,
            // including the re-request.
            case R.id.father:
                dismissPopWindow();
                break;
            default:
                break;
        }

    }

    /**
     * 弹出自定义列表
     */
    private void initPopWindow(List<SpinnerBean> lists, RelativeLayout relativeLayout) {
        // The popup and its views are inflated once and reused for all three filters. It fills the
        // screen and is focusable, so it takes touches until dismissed.
        if (popupWindow == null) {
            View contentView = BaseActivity.boundView(this, R.layout.popwindow_list_item, getLayoutInflater());
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            father = (FrameLayout) contentView.findViewById(R.id.father);
            father.setOnClickListener(this);
            listView = (ListView) contentView.findViewById(R.id.pop_list);
            listView.setDivider(null);
        }
        // A new adapter and item listener are installed on every open, so the list reflects
        // whichever filter row was tapped.
        popwindowAdapter = new PopwindowAdapter(this, lists);
        listView.setAdapter(popwindowAdapter);
        // 设置点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case 1:
                        // Clearing every flag first leaves exactly one choose flag set in the
                        // list. Example: picking position 2 of cityList shows its title in
                        // rl1City, flags that entry and sets cityid to its id before the popup
                        // closes.
                        setListBoolean(cityList);
                        rl1City.setText(cityList.get(position).title);
                        cityList.get(position).choose = true;
                        cityid = cityList.get(position).id;
                        popwindowAdapter.notifyDataSetChanged();
                        dismissPopWindow();
                        break;
                    case 2:
                        setListBoolean(ageList);
                        rl2Age.setText(ageList.get(position).title);
                        ageList.get(position).choose = true;
                        ageid = ageList.get(position).id;
                        popwindowAdapter.notifyDataSetChanged();
                        dismissPopWindow();
                        break;
                    case 3:
                        setListBoolean(sexList);
                        rl3Sex.setText(sexList.get(position).title);
                        sexList.get(position).choose = true;
                        sexid = sexList.get(position).id;
                        popwindowAdapter.notifyDataSetChanged();
                        dismissPopWindow();
                        break;
                }
            }
        });
        popupWindow.showAsDropDown(tiaojian);

    }

    /**
     * 收起弹窗并按筛选条件重新请求
     */
    private void dismissPopWindow() {
        // Restores the grey style only on the row that opened the popup.
        switch (type) {
            case 1:
                setTextColorOff(rl1City,rl1Arrow);
                break;
            case 2:
                setTextColorOff(rl2Age,rl2Arrow);
                break;
            case 3:
                setTextColorOff(rl3Sex,rl3Arrow);
                break;
        }
        popupWindow.dismiss();
        // Copies the current filter ids into the shared request before executing it. As a result
        // every close, even one with no new pick, re-fetches using all three filters.
        jsonNumberAsyGet.cityid = cityid;
        jsonNumberAsyGet.ageid = ageid;
        jsonNumberAsyGet.sex = sexid;
        jsonNumberAsyGet.execute(this, true, 1);
    }

    /**
     * 点击后的样式
     */
    private void setTextColorOn(TextView textView, ImageView imageView) {
        textView.setTextColor(getResources().getColor(R.color.system_blue_color));
        imageView.setImageResource(R.mipmap.triangle_up);
    }
    /**
     * 收起后的样式
     */
    private void setTextColorOff(TextView textView, ImageView imageView) {
        textView.setTextColor(getResources().getColor(R.color.system_gray_color));
        imageView.setImageResource(R.mipmap.triangle);
    }

    /**
     * 数据点击状态初始化
     */
    private void setListBoolean(List<SpinnerBean> list) {
        for (SpinnerBean spinnerBean : list) {
            spinnerBean.choose = false;
        }
    }

    /**
     * 获取约号列表的网络请求
     */
    private int flag =0;
    /**
     * Built during field initialisation, so the UID is read once, when the activity object is
     * created. This single object is executed repeatedly, by initData and by each
     * dismissPopWindow, and later runs change only its public filter fields.
     */
    private JsonNumberAsyGet jsonNumberAsyGet = new JsonNumberAsyGet(BaseActivity.getUID(), "", "", "",
            new AsyCallBack<JsonNumberAsyGet.Info>() {
                @Override
                public void onSuccess(String toast, int type, JsonNumberAsyGet.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    numberList = info.list;
                    numberBeanList = info.numberBeanList;
                    // Each response gets a fresh adapter rather than an update to the old one.
                    adapter = new NumberAdapter(AppointNumActivity.this, numberList);
                    appointNumList.setAdapter(adapter);
                    numCount.setText("当前数据库" + info.count);
                    numTime.setText("上次更新时间:" + info.posttime);
                    // Each known state is saved for the import button. For "0", NoPayDialog is
                    // shown only the first time per activity instance, because flag is then set to
                    // 1. For "1", downnum is also kept and the import button is relabelled.
                    // Unlisted states are neither saved nor acted on.
                    switch (info.state){
                        case "0":
                            BaseApplication.basePereference.setState(info.state);
                            if(flag==0){
                                new NoPayDialog(AppointNumActivity.this,BaseActivity.getUID()).show();
                                flag = 1;
                            }
                            break;
                        case "1":
                            BaseApplication.basePereference.setState(info.state);
                            downnum = info.downnum;
                            importNum.setText("下载至手机通讯录");
                            break;
                        case "2":
                            BaseApplication.basePereference.setState(info.state);
                            break;
                        case "3":
                            BaseApplication.basePereference.setState(info.state);
                            break;
                    }
                }
            });

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the service whose intent DownNumberDialog keeps, which happens only when a dialog
        // was created and it set that intent, so leaving the screen ends that service.
        if (downNumberDialog !=null){
            if (downNumberDialog.intent != null) {
                stopService(downNumberDialog.intent);
            }
        }

    }
}
