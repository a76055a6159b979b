/*
 * Edits the user's nickname: the title bar's right button saves and its left button cancels. A
 * non-empty name is posted with the stored UID. On success the server message is shown, the
 * nickname is saved in preferences and the screen closes. A text watcher keeps input to eight
 * characters, and the image button clears the field.
 */
package com.mivinia.yke.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.R;
import com.mivinia.yke.conn.JsonUpdateNameAsyPost;
import com.mivinia.yke.view.TitleView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class EditeNameActivity extends BaseActivity implements View.OnClickListener {
    protected EditText editname_edittext;
    protected TitleView commonTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_editname);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        commonTitle = (TitleView) findViewById(R.id.common_title);
       initTitleView(this, commonTitle, "修改昵称", TitleView.Type.LEFT_TEXT,
               TitleView.Type.RIGHT_TEXT);
        commonTitle.setLeftText("取消");
        commonTitle.setRightText("保存");
        // Replaces the back-only listener set by initTitleView, so this listener handles both
        // buttons.
        commonTitle.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                 // Read before the check and kept final for the success callback, so preferences
                 // get exactly the text that was sent.
                 final String name = editname_edittext.getText().toString();
                if(EditIsEmpty(editname_edittext)){
                    UtilToast.show(EditeNameActivity.this,"请输入正确的1-8位昵称格式");
                    return;
                }else {
                    new JsonUpdateNameAsyPost(getUID(),name,new AsyCallBack<String>(){
                        @Override
                        public void onSuccess(String toast, int type, String s) throws Exception {
                            super.onSuccess(toast, type, s);
                            UtilToast.show(EditeNameActivity.this,s);
                            BaseApplication.basePereference.setNickName(name);
                            finish();
                        }
                    }).execute(EditeNameActivity.this, true, 1);
                }
            }
        });


        editname_edittext = (EditText) findViewById(R.id.editname_edittext);
        // The length filter allows nine characters so that the watcher can see the ninth one and
        // react to it.
        editname_edittext.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(9)});
        findViewById(R.id.editname_iamgeview).setOnClickListener(this);
        editname_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing a ninth character after "abcdefgh" shows the too-long toast and
                // resets the text to "abcdefgh". The setText call fires this watcher again with
                // length 8, which does nothing.
                if(s.length() == 9){
                    UtilToast.show(EditeNameActivity.this,"昵称过长");
                    editname_edittext.setText(s.subSequence(0,8));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editname_iamgeview:
                // Empties the field; the save check then rejects the empty text.
                editname_edittext.setText("");
                break;
        }

    }

}
