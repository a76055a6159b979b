/*
 * Dialog that takes one referral code and posts it with uid through JsonWx_NumAsyPost, sending an
 * empty number. A typed single space is filtered out of the field, and an
 * AllCapTransformationMethod changes how the text is shown. State "2" or "3" is saved through
 * BaseApplication.basePereference and opens SystemDialog or ClickOneDialog. On any success this
 * dialog is then dismissed, while failure shows the toast and leaves it open for another try.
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

public class NoPayDialog extends YKDialog implements View.OnClickListener {
    private String uid;
    private EditText editText;
    private Context context;
    /**
     * Returning "" drops an insertion equal to one space, and null accepts the text unchanged.
     * Multi-character input that contains spaces is accepted.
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


    public NoPayDialog(Context context, String uid) {
        super(context);
        this.context = context;
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_pay);
        findViewById(R.id.pay_close).setOnClickListener(this);
        findViewById(R.id.pay_commit).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.pay_edit);
        editText.setFilters(new InputFilter[]{filter});
        // Only the display changes; the text read at commit is as typed.
        editText.setTransformationMethod(new AllCapTransformationMethod());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_close:
                dismiss();
                break;
            case R.id.pay_commit:
                // Both tests check the same emptiness, and either one rejects an empty field
                // before any request is made.
                if (editText.getText().toString().equals("") || editText.length() == 0) {
                    UtilToast.show(context, "请输入推荐码");
                } else {
                    // The code goes into key and number is the empty string, whereas
                    // NoAccessDialog sends its second field there.
                    new JsonWx_NumAsyPost(uid, editText.getText().toString(), "", new AsyCallBack<String>() {
                        @Override
                        public void onSuccess(String toast, int type, String info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // Literal state strings are saved, and they equal info on these
                            // branches. The follow-up dialog is shown before this one is
                            // dismissed, and any other state just closes it.
                            if (info.equals("2")) {
                                BaseApplication.basePereference.setState("2");
                                new SystemDialog(NoPayDialog.this.context).show();
                            } else if (info.equals("3")) {
                                BaseApplication.basePereference.setState("3");
                                new ClickOneDialog(NoPayDialog.this.context).show();
                            }
                            NoPayDialog.this.dismiss();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(NoPayDialog.this.context, toast);
                        }
                    }).execute(context, true, 1);

                }
                break;
        }
    }
}
