/*
 * Search bar that inflates serachbar_view into itself and fills its back icon, search icon, text
 * field and right text through BoundViewHelper. showType makes the named parts visible and routes
 * their clicks to this view's onClick. onClick forwards them to an optional OnImageClickListener.
 * The remaining setters change the text, hint, icons, color, input type and length limit of the
 * bound children.
 */
package com.mivinia.yke.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinia.yke.R;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;

/**
 * 搜索框
 */

public class SerachbarView extends LinearLayout implements View.OnClickListener {

    @BoundView(R.id.searchbar_back)
    private ImageView searchbar_back;
    @BoundView(R.id.searchbar_icon)
    private ImageView searchbar_icon;
    @BoundView(R.id.edittext_content)
    public EditText edittext_content;
    @BoundView(R.id.right_text)
    private TextView right_text;
    private OnImageClickListener onImageClickListener;

    public SerachbarView(Context context) {
        super(context);
        View thisView = LayoutInflater.from(context).inflate(R.layout.serachbar_view, this);
        BoundViewHelper.boundView(this, thisView);
    }

    public SerachbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View thisView = LayoutInflater.from(context).inflate(R.layout.serachbar_view, this);
        BoundViewHelper.boundView(this, thisView);
    }

    public SerachbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View thisView = LayoutInflater.from(context).inflate(R.layout.serachbar_view, this);
        BoundViewHelper.boundView(this, thisView);
    }

    /**
     * 添加样式
     *
     * @param types
     */
    public void showType(Type... types) {
        // Types are applied in order, and a repeated type just repeats the same work; nothing is
        // ever hidden here, so showType only adds visible parts.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Type.LEFT_BACK) {
                searchbar_back.setVisibility(View.VISIBLE);
                searchbar_back.setOnClickListener(this);
            } else if (types[i] == Type.SEARCH_ICON) {
                searchbar_icon.setVisibility(VISIBLE);
                searchbar_icon.setOnClickListener(this);
            } else if (types[i] == Type.EDIT_TEXT) {
                edittext_content.setVisibility(VISIBLE);
                // The text field is registered for clicks, but onClick takes no action for it.
                edittext_content.setOnClickListener(this);
            } else if (types[i] == Type.RIGHT_TEXT) {
                right_text.setVisibility(VISIBLE);
                right_text.setOnClickListener(this);
            }
        }
    }


    /**
     * cleanEdit, setEdit and setKeyword all end in setText on the same field; cleanEdit is the
     * same as setEdit("").
     */
    public void cleanEdit() {
        edittext_content.setText("");
    }

    public void setEdit(String name) {
        edittext_content.setText(name);
    }


    public String getEdit() {
        return edittext_content.getText().toString();
    }

    public void setBackicon(int id) {
        searchbar_back.setImageResource(id);
    }

    /**
     * 设置返回按钮是否隐藏
     *
     * @param visible
     */
    public void setBackIconVisible(boolean visible) {
        // The two branches cover both boolean values; GONE also removes the icon's layout space,
        // unlike INVISIBLE.
        if (visible == true) {
            searchbar_back.setVisibility(View.VISIBLE);
        } else if (visible == false) {
            searchbar_back.setVisibility(View.GONE);
        }
    }

    public void setRight_text(String right_text) {
        this.right_text.setText(right_text);
    }

    public void setInputType(int status) {
        edittext_content.setInputType(status);
    }

    public void setRight_textColor(int color) {
        // color is a color resource id resolved through getResources, not a packed ARGB value.
        this.right_text.setTextColor(getResources().getColor(color));
    }

    public void setKeyword(String keyword) {
        edittext_content.setText(keyword);
    }

    public void setSearchbarIcon(int id) {
        searchbar_icon.setImageResource(id);
    }

    public void setHint(String hint) {
        edittext_content.setHint(hint);
    }

    public enum Type {
        LEFT_BACK,
        SEARCH_ICON,
        EDIT_TEXT,
        RIGHT_TEXT
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Replaces every filter already on the field, including any set in XML, with a single length
     * cap.
     */
    public void setMaxLength(int length) {
        edittext_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only parts registered in showType reach here, and a click
        // with no listener set is dropped.
        if (v.getId() == R.id.searchbar_back) {
            if (this.onImageClickListener != null) {
                onImageClickListener.onSearchbar_backClick();
            }
        } else if (v.getId() == R.id.searchbar_icon) {
            if (this.onImageClickListener != null) {
                onImageClickListener.onSearchbar_iconClick();
            }
        } else if (v.getId() == R.id.edittext_content) {

        } else if (v.getId() == R.id.right_text) {
            if (this.onImageClickListener != null) {
                // The right text passes the field's current text, so if the user typed "shoes" the
                // listener receives "shoes".
                onImageClickListener.onSearchbar_right_text(this.edittext_content.getText().toString());
            }
        }
    }


    /**
     * Callback for the bar's clickable parts; one instance receives all three events.
     */
    public interface OnImageClickListener {
        void onSearchbar_backClick();

        void onSearchbar_iconClick();

        void onSearchbar_right_text(String content);

    }
}
