/*
 * Shows a two-tab performance screen, one tab counting the user's own users and one counting the
 * dealers they recruited, each with a list of entries. A single request object is reused for both
 * tabs. Each tab click restyles the header, sets the request's type field to "1" or "2" and
 * executes it, passing that same number as the request type. The callbacks compare the returned
 * type with the current type field, so only the currently selected tab fills the count label and
 * the list. onCreate selects the user tab first.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinia.yke.R;
import com.mivinia.yke.adapter.ResultsAdapter;
import com.mivinia.yke.conn.JsonPerformanceAsyGet;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

//我的业绩
public class MyResultsActivity extends BaseActivity implements View.OnClickListener {

    protected TitleView titleView;
    protected View userLine;
    protected RelativeLayout myUser;
    protected View dealerLine;
    protected RelativeLayout myDealer;
    protected TextView txtUser;
    protected TextView txtDealer;
    protected ListView resultList;
    protected TextView textRes;

    private ResultsAdapter adapter;
    /**
     * Built once when the activity object is constructed, with getUID() and an empty second
     * argument; later clicks only change its type field and execute it again, rather than creating
     * a new request.
     */
    private JsonPerformanceAsyGet jsonPerformanceAsyGet=new JsonPerformanceAsyGet(getUID(),"", new AsyCallBack<JsonPerformanceAsyGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, JsonPerformanceAsyGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // an answer for the tab that is no longer open is dropped
            if (!jsonPerformanceAsyGet.type.equals(String.valueOf(type))) return;

            // The type field picks both the label text ("users" count from membernum, "dealers"
            // count from managernum) and the mode string handed to the adapter, so the two must
            // stay in step.
            if(jsonPerformanceAsyGet.type.equals("1")) {
                textRes.setText("我的用户共:"+info.membernum+"人");
                adapter = new ResultsAdapter(MyResultsActivity.this, info.list,"1");
            }
            else {

                textRes.setText("我发展的经销商共:"+info.managernum+"人");
                adapter = new ResultsAdapter(MyResultsActivity.this, info.list,"2");
            }

            // A fresh adapter replaces the previous one on every answer, so rows from the other
            // tab cannot remain in the list.
            resultList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if (!jsonPerformanceAsyGet.type.equals(String.valueOf(type))) return;

            // On failure the label shows a count of 0 and the list gets an empty adapter, clearing
            // whatever the previous tab displayed.
            if(jsonPerformanceAsyGet.type.equals("1")) {
                textRes.setText("我的用户共:0人");
                adapter = new ResultsAdapter(MyResultsActivity.this, new ArrayList(), "1");
            }
            else {
                textRes.setText("我发展的经销商共:0人");
                adapter = new ResultsAdapter(MyResultsActivity.this, new ArrayList(), "2");
            }

            // The server text "no data" means an empty result and gets the "no data" toast; any
            // other failure text is reported to the user as "you are not a dealer".
            if(toast.equals("no data")) {
                UtilToast.show(MyResultsActivity.this, "没有数据");
            }
            else {
                UtilToast.show(MyResultsActivity.this, "您不是经销商,没有相关信息");
            }


            resultList.setAdapter(adapter);
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_results);
        initView();
        // Calling the click handler directly reuses the tab logic to highlight the user tab and
        // start the first load.
        onClick(myUser);
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        initTitleView(this, titleView, "我的业绩", TitleView.Type.LEFT_BACK);
        userLine = findViewById(R.id.user_line);
        myUser = (RelativeLayout) findViewById(R.id.my_user);
        myUser.setOnClickListener(this);
        dealerLine = findViewById(R.id.dealer_line);
        myDealer = (RelativeLayout) findViewById(R.id.my_dealer);
        myDealer.setOnClickListener(this);
        txtUser = (TextView) findViewById(R.id.txt_user);
        txtDealer = (TextView) findViewById(R.id.txt_dealer);
        resultList = (ListView) findViewById(R.id.result_list);
        resultList.setDivider(null);
        textRes = (TextView) findViewById(R.id.text_res);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_user:
                setColor(txtUser, userLine, txtDealer, dealerLine);
                jsonPerformanceAsyGet.type="1";
                // The third argument comes back as the type in the callbacks, which is what the
                // stale-answer check compares against the type field set just above.
                jsonPerformanceAsyGet.execute(MyResultsActivity.this, true, 1);

                break;
            case R.id.my_dealer:
                setColor(txtDealer, dealerLine, txtUser, userLine);
                jsonPerformanceAsyGet.type="2";
                jsonPerformanceAsyGet.execute(MyResultsActivity.this, true, 2);

                break;
        }
    }

    /**
     * The first text/line pair is styled as active (blue, underline visible) and the second as
     * inactive; INVISIBLE rather than GONE keeps the underline's space, so the header does not
     * shift when switching tabs.
     */
    private void setColor(TextView txt1, View line1, TextView txt2, View line2) {
        line1.setVisibility(View.VISIBLE);
        txt1.setTextColor(getResources().getColor(R.color.system_blue_color));
        line2.setVisibility(View.INVISIBLE);
        txt2.setTextColor(getResources().getColor(R.color.system_gray_color));
    }
}
