/*
 * Sets up process-wide services once when the application process starts: the helper library, the
 * shared Http client (logging, a disk cache and a progress dialog), screen scaling, image loading,
 * the preferences store, crash reporting and push messages. The two public static fields are
 * assigned here, so they stay null until onCreate has run.
 */
package com.mivinia.yke;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;
import com.mivinia.yke.dialog.CustomProgressDialog;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.init.Helper;
import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilSDCard;

public class BaseApplication extends AppApplication {

    public static ScaleScreenHelper scaleScreenHelper;

    public static BasePereference basePereference;

    @Override
    public void onCreate() {
        super.onCreate();
        Helper.Initialize(this, "app");
        Http.getInstance().setIsLog(true);//开启请求日志
        // 10 * 1024 * 1024 gives 10,485,760 bytes, that is 10 MiB, under the SD card path.
        Http.getInstance().setCache(UtilSDCard.getSDCardPath() + "YDYKCache", 10 * 1024 * 1024);//设置缓存路径和缓存大小
        // These three callbacks let the Http client build, show and dismiss a CustomProgressDialog
        // without depending on that class itself.
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog<CustomProgressDialog>() {
            @Override
            public CustomProgressDialog onCreate(Context context) {
                return CustomProgressDialog.createDialog(context);
            }

            @Override
            public void show(CustomProgressDialog dialog) {
                dialog.show();
            }

            @Override
            public void dismiss(CustomProgressDialog dialog) {
                dialog.dismiss();
            }
        });
        //初始化屏幕适配
        scaleScreenHelper = ScaleScreenHelperFactory.create(this, 720);

        Fresco.initialize(this);

        basePereference = new BasePereference(this);

        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", true);
        // Debug mode is set before init so it already applies while the push service starts.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }

}
