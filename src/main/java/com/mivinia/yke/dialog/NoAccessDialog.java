/*
 * Dialog that asks for a referral code and a second value before access is granted. Both fields
 * drop a typed single space, and the code field gets an AllCapTransformationMethod. On commit,
 * unless both fields are empty, it posts uid, code and the second value through JsonWx_NumAsyPost.
 * A returned state of "2" or "3" is saved through BaseApplication.basePereference and opens
 * SystemDialog or ClickOneDialog respectively. Failure only shows the toast and keeps this dialog
 * open.
 */
package com.mivinia.yke.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.mivinia.yke.AllCapTransformationMethod;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonWx_NumAsyPost;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class NoAccessDialog extends YKDialog implements View.OnClickListener {
    private String uid;
    private EditText wx;
    private EditText code;
    private Context context;

    /**
     * The whole inserted text is compared with a single space. Returning "" drops that insertion,
     * while null keeps it. A paste such as "a b" is one insertion not equal to " ", so its space
     * stays.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    public NoAccessDialog(Context context, String uid) {
        super(context);
        this.context = context;
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_access);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
        wx = (EditText) findViewById(R.id.wx);
        code = (EditText) findViewById(R.id.code);
        wx.setFilters(new InputFilter[]{filter});
        code.setFilters(new InputFilter[]{filter});
        // A TransformationMethod changes only the displayed text, so getText at commit returns the
        // characters as typed.
        code.setTransformationMethod(new AllCapTransformationMethod());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.txt_commit:
                // Only both fields empty is rejected. A code with no second value, or the reverse,
                // is still sent.
                if (wx.getText().toString().equals("") && code.getText().toString().equals("")) {
                    UtilToast.show(context, "请输入推荐码");
                } else {
                    // Argument order matters: the code field's text goes into key and the wx
                    // field's text into number.
                    new JsonWx_NumAsyPost(uid, code.getText().toString(), wx.getText().toString(), new AsyCallBack<String>() {
                        @Override
                        public void onSuccess(String toast, int type, String info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // The dialog is dismissed before the state check, so any state other
                            // than "2" or "3" closes it without a follow-up dialog.
                            NoAccessDialog.this.dismiss();


                            if (info.equals("2")) {
                                BaseApplication.basePereference.setState(info);
                                new SystemDialog(NoAccessDialog.this.context).show();
                            } else if (info.equals("3")) {
                                BaseApplication.basePereference.setState(info);
                                new ClickOneDialog(NoAccessDialog.this.context).show();
                            }

                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(NoAccessDialog.this.context, toast);
                        }
                    }).execute(context, true, 1);
                }
                break;
        }
    }
}
