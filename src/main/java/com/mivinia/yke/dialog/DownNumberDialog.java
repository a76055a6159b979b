/*
 * Dialog that confirms a number download by showing the count. On confirm it posts uid with the
 * city, age and sex filters through JsonDownNumberAsyPost. It then passes the returned numberList
 * to MyService as the "list" extra and starts that service. On failure it shows the toast instead.
 * Both outcomes dismiss the dialog, and cancel dismisses it without any request.
 */
package com.mivinia.yke.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonDownNumberAsyPost;
import com.mivinia.yke.service.MyService;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class DownNumberDialog extends YKDialog implements View.OnClickListener {
    private String uid;
    public Context context;
    private String num;
    private String cityid = "";
    private String ageid = "";
    private String sex = "";
    public Intent intent;

    /**
     * An empty num is replaced by "200", and num is used only for the displayed text, not in the
     * request. Because equals is called on num, a null num throws here.
     */
    public DownNumberDialog(Context context, String uid, String num, String cityid, String ageid, String sex) {
        super(context);
        if (!num.equals("")) {
            this.num = num;
        } else {
            this.num = "200";
        }
        this.context = context;
        this.uid = uid;
        this.cityid = cityid;
        this.ageid = ageid;
        this.sex = sex;
        // The Intent is built once here, so each successful confirm overwrites the "list" extra on
        // the same Intent.
        this.intent = new Intent(context, MyService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_number);
        TextView numberText = (TextView) findViewById(R.id.number);

        findViewById(R.id.down_confirm).setOnClickListener(this);
        findViewById(R.id.down_cancel).setOnClickListener(this);
        numberText.setText("下载号码条数" + num);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down_confirm:
                new JsonDownNumberAsyPost(uid, cityid, ageid, sex, new AsyCallBack<JsonDownNumberAsyPost.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonDownNumberAsyPost.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // The extra is set before startService, so MyService receives the list
                        // from this reply.
                        DownNumberDialog.this.intent.putExtra("list", info.numberList);
                        DownNumberDialog.this.context.startService(DownNumberDialog.this.intent);
                        DownNumberDialog.this.dismiss();
                    }
                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        UtilToast.show(DownNumberDialog.this.context, toast);
                        DownNumberDialog.this.dismiss();
                    }
                }).execute(context, true, 1);
                break;
            case R.id.down_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
    
}
