/*
 * Keeps the user's login flag, profile fields, guide flag and a current state in an AppPreferences
 * store named "YK", one string or boolean per key. saveData copies the fields of a login Data
 * object under fixed keys, and readData builds a new Data from those keys. Keys that were never
 * written read back as false or the empty string.
 */
package com.mivinia.yke;

import android.content.Context;

import com.mivinia.yke.conn.JsonLoginAsyPost;
import com.fenrilio.helper.app.AppPreferences;

public class BasePereference extends AppPreferences {
    private String ISLOGIN = "islogin";
    private String UID = "uid";
    private String USERNAME = "username";
    private String LEVEL = "level";
    private String NCIKNAME = "nickname";
    private String HEADURL = "headurl";
    private String MY_CODE = "my_code";
    private String SURPLUS = "surplus";
    private String IS_GUIDE = "is_guide";
    private String STATE = "state";
    private String NOW_STATE = "now_state";

    public BasePereference(Context context) {
        super(context, "YK");
    }

    public void saveLogin(Boolean isLogin) {
        putBoolean(ISLOGIN, isLogin);
    }

    public Boolean readLogin() {
        return getBoolean(ISLOGIN, false);
    }

    public void saveData(JsonLoginAsyPost.Data data) {
        putString(UID, data.id);
        putString(USERNAME, data.username);
        putString(NCIKNAME, data.nickname);
        putString(LEVEL, data.level);
        putString(HEADURL, data.headurl);
        putString(MY_CODE, data.my_code);
        putString(SURPLUS, data.surplus);
        putString(STATE, data.state);
    }

    /**
     * The stored uid is not copied into the returned object; readUID returns it.
     */
    public JsonLoginAsyPost.Data readData() {
        JsonLoginAsyPost.Data data = new JsonLoginAsyPost.Data();
        data.username = getString(USERNAME, "");
        data.nickname = getString(NCIKNAME, "");
        data.headurl = getString(HEADURL, "");
        data.my_code = getString(MY_CODE, "");
        data.surplus = getString(SURPLUS, "");
        data.level = getString(LEVEL, "");
        data.state = getString(STATE, "");
        return data;
    }

    /**
     * NOW_STATE is a different key from STATE, which saveData writes, so this value never shows up
     * in readData().state.
     */
    public void setState(String state) {
        putString(NOW_STATE, state);
    }

    public String getState() {
        return getString(NOW_STATE, "");
    }

    /**
     * Writes the same key as saveData, so a later readData returns this URL until the next
     * saveData.
     */
    public void setHeadurl(String url) {
        putString(HEADURL, url);
    }

    public String getHeadurl() {
        return getString(HEADURL, "");
    }

    public String readUID() {
        return getString(UID, "");
    }

    /**
     * Shares its key with saveData, so readData then returns this nickname.
     */
    public void setNickName(String nickname) {
        putString(NCIKNAME, nickname);
    }

    public boolean readIsGuide() {
        return getBoolean(IS_GUIDE, false);
    }

    public void saveIsGuide(boolean isGuide) {
        putBoolean(IS_GUIDE, isGuide);
    }

}
