/*
 * Hosts the app's three bottom tabs (home, shop and my), each backed by a fragment placed in one
 * frame. A tab click resets all three tab icons to grey, hides whichever fragments exist, then
 * highlights the chosen tab and either creates and adds its fragment on first use or shows the
 * existing one. The static listener lets other code switch back to the home tab while this
 * activity is alive. onCreate also checks storage and contacts permissions; once that step
 * finishes, it sets up an HTTP disk cache and an image folder. A broadcast receiver registered for
 * the activity's lifetime toasts incoming push messages.
 */
package com.mivinia.yke.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivinia.yke.R;
import com.mivinia.yke.fragment.HomeFragment;
import com.mivinia.yke.fragment.MyFragment;
import com.mivinia.yke.fragment.ShopFragment;
import com.mivinia.yke.util.ExampleUtil;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;

public class NavigationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate and set back to null in onDestroy, so it is null whenever no instance
     * of this activity exists.
     */
    public static OnFragmentChangeListener listener;

    protected FrameLayout navigationFrame;
    protected LinearLayout navigation_home;
    protected LinearLayout navigation_shop;
    protected LinearLayout navigation_my;
    protected TitleView common_title;

    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private ShopFragment shopFragment;
    private MyFragment myFragmernt;
    /**
     * True only between onResume and onPause of this activity.
     */
    public static boolean isForeground = false;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private MessageReceiver mMessageReceiver;
    /**
     * The receiver reacts only to broadcasts with this exact action, reading the text from
     * KEY_MESSAGE and optional extras from KEY_EXTRAS.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    private void initView() {
        navigationFrame = (FrameLayout) findViewById(R.id.navigation_frame);
        navigation_home = (LinearLayout) findViewById(R.id.navigation_home);
        navigation_home.setOnClickListener(this);
        navigation_shop = (LinearLayout) findViewById(R.id.navigation_shop);
        navigation_shop.setOnClickListener(this);
        navigation_my = (LinearLayout) findViewById(R.id.navigation_my);
        navigation_my.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_navigation);
        fragmentManager = getFragmentManager();
        initView();
        // Selects the home tab before anything else, so the first fragment is added during
        // onCreate.
        onClick(navigation_home);

        listener = new OnFragmentChangeListener() {
            @Override
            public void onFragmentToHome() {
                onClick(navigation_home);
            }
        };
        // If either storage writing or contacts reading is missing, all four storage and contacts
        // permissions are requested together under request code 11; requestPermissions is an API
        // 23 call, hence the TargetApi annotation.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 11);

        } else {
            // When both checks already pass, the result handler is called directly with empty
            // arrays, so cache setup follows the same path as after a real permission dialog.
            onRequestPermissionsResult(11, new String[0], new int[0]);
        }

        registerMessageReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code is checked here; the permissions and grant arrays are not read.
        if (requestCode == 11) {
            // 10*1024*1024 = 10,485,760 bytes, a 10 MB HTTP cache under the SD card path plus
            // "YDYKCache".
            Http.getInstance().setCache(UtilSDCard.getSDCardPath() + "YDYKCache",10*1024*1024);
            File file = new File(UtilSDCard.getSDCardPath() + "YK/image/");
            file.mkdirs();

        }
    }

    @Override
    public void onClick(View v) {
        // All three tabs are first reset to their inactive icon ("1" drawables) and grey text; the
        // chosen tab is then switched to its "2" icon and blue text below.
        setDefault(navigation_home, getResources().getDrawable(R.mipmap.navigation_home1), getResources().getColor(R.color.gary999));
        setDefault(navigation_shop, getResources().getDrawable(R.mipmap.navigation_shop1), getResources().getColor(R.color.gary999));
        setDefault(navigation_my, getResources().getDrawable(R.mipmap.navigation_my1), getResources().getColor(R.color.gary999));

        // Each hide runs in its own transaction, and the chosen fragment is shown in a separate
        // fresh transaction afterwards.
        hideFragment(fragmentManager.beginTransaction(),myFragmernt);
        hideFragment(fragmentManager.beginTransaction(),homeFragment);
        hideFragment(fragmentManager.beginTransaction(),shopFragment);

        FragmentTransaction transation=fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.navigation_home:
                setDefault(navigation_home, getResources().getDrawable(R.mipmap.navigation_home2), getResources().getColor(R.color.system_blue_color));
                showFragment(transation,homeFragment,1);
                break;
            case R.id.navigation_shop:
                setDefault(navigation_shop, getResources().getDrawable(R.mipmap.navigation_shop2), getResources().getColor(R.color.system_blue_color));
                showFragment(transation,shopFragment,2);
                break;
            case R.id.navigation_my:
                setDefault(navigation_my, getResources().getDrawable(R.mipmap.navigation_my2), getResources().getColor(R.color.system_blue_color));
                showFragment(transation,myFragmernt,3);
                break;
        }
    }
    /**
     * A null fragment means its tab has not been opened yet; num picks which field to create, and
     * assigning the new fragment into that field makes later clicks show it instead of adding
     * another copy. commitAllowingStateLoss lets the commit run even after the activity's state
     * has been saved.
     */
    private void showFragment(FragmentTransaction transation,Fragment fragmernt,int num){
        if(fragmernt==null){
            switch (num){
                case 1:
                    transation.add(R.id.navigation_frame,homeFragment=new HomeFragment()).commitAllowingStateLoss();
                    break;
                case 2:
                    transation.add(R.id.navigation_frame,shopFragment=new ShopFragment()).commitAllowingStateLoss();
                    break;
                case 3:
                    transation.add(R.id.navigation_frame,myFragmernt=new MyFragment()).commitAllowingStateLoss();
                    break;
            }
        }else{
            transation.show(fragmernt).commitAllowingStateLoss();
        }
    }

    /**
     * Callback through which other screens ask this activity to switch to the home tab, via the
     * static listener field.
     */
    public interface OnFragmentChangeListener {
        void onFragmentToHome();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects ordering among receivers of ordered broadcasts for this
        // action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                // The toast text reads "message : <text>" on one line, with a second "extras :
                // <extras>" line added only when ExampleUtil.isEmpty says the extras are not
                // empty.
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                UtilToast.show(context, showMsg.toString());
            }
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mMessageReceiver);
        listener = null;
        super.onDestroy();
    }
}
