/*
 * Covers the profile screens: nickname, feedback, referral code, dealer application, the results
 * lists, about and contact. The success tests type into fields, press the submit control, wait for
 * the activity to finish, then check the toast and the records the test server stored. The refusal
 * test shows that local input limits and server refusals keep every screen open and store nothing.
 * The results tests switch between the users and dealers tabs and read rows through the adapter.
 */
package com.mivinia.yke;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinia.yke.activity.AbouatAsActivity;
import com.mivinia.yke.activity.AdvertiseActivity;
import com.mivinia.yke.activity.AdviceActivity;
import com.mivinia.yke.activity.EditeNameActivity;
import com.mivinia.yke.activity.FeedBackActivity;
import com.mivinia.yke.activity.MyResultsActivity;
import com.mivinia.yke.activity.ToBeResllerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-17: nickname, feedback, referral code, become dealer, my results, about, contact. */
public class ProfileJobsTest extends JobBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row view from the adapter and joins name and code with "|" so one assertion
     * checks both.
     */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.results_name)).getText() + "|" + ((TextView) v.findViewById(R.id.results_code)).getText();
    }

    @Test
    public void nicknameIsSavedOnServerAndLocally() {
        loginDealer();
        EditeNameActivity edit = start(EditeNameActivity.class);
        type(edit, R.id.editname_edittext, "新昵称");
        click(edit, R.id.common_right_text);
        // Finishing the activity is the sign that the save went through; the toast and both copies
        // of the nickname are checked after it.
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("新昵称", user(0).optString("nickname"));
        // Besides the server record, the nickname is also written to the locally stored user data.
        assertEquals("新昵称", BaseApplication.basePereference.readData().nickname);
    }

    @Test
    public void feedbackIsSentWithTheUser() {
        loginDealer();
        FeedBackActivity feed = start(FeedBackActivity.class);
        // The feedback screen fills in the logged-in dealer's name before anything is typed.
        assertEquals("老王", text(feed, R.id.feed_name));
        type(feed, R.id.feed_edit, "这个应用很好用，希望增加更多的商品分类");
        click(feed, R.id.common_right_text);
        waitFor(feed::isFinishing);
        assertEquals("提交成功", toast());
        JSONObject f = server.data().optJSONArray("feedback").optJSONObject(0);
        assertEquals("1", f.optString("userid"));
        assertEquals("这个应用很好用，希望增加更多的商品分类", f.optString("content"));
    }

    @Test
    public void referralCodeBindsReferrer() {
        loginDealer();
        AdvertiseActivity ad = start(AdvertiseActivity.class);
        type(ad, R.id.ad_code, "YK0003");
        click(ad, R.id.ad_commit);
        waitFor(ad::isFinishing);
        assertEquals("提交成功", toast());
        // The accepted code YK0003 leaves "3" in this user's rec field on the server.
        assertEquals("3", user(0).optString("rec"));
    }

    @Test
    public void dealerApplicationIsStored() {
        // The second fixture user is not yet a dealer, so the server accepts the application.
        login("13800000002", "DEVICE-0002");
        ToBeResllerActivity apply = start(ToBeResllerActivity.class);
        type(apply, R.id.seller_name, "张三");
        type(apply, R.id.seller_id, "110101199001011234");
        type(apply, R.id.seller_team, "一队");
        type(apply, R.id.seller_code, "YK0001");
        click(apply, R.id.commit);
        waitFor(apply::isFinishing);
        assertEquals("申请成功,正在等待后台审核", toast());
        JSONObject a = server.data().optJSONArray("agency").optJSONObject(0);
        // All five stored fields are joined with "|" so one comparison checks the whole record.
        assertEquals("2|张三|110101199001011234|一队|YK0001", a.optString("userid") + "|" + a.optString("name") + "|"
                + a.optString("idnum") + "|" + a.optString("team") + "|" + a.optString("rec_code"));
    }

    @Test
    public void profileInputRulesAndServerRefusals() {
        loginDealer();
        EditeNameActivity edit = start(EditeNameActivity.class);
        // Nine characters give the too-long toast and the field is cut back to eight, so the limit
        // applies while typing.
        type(edit, R.id.editname_edittext, "一二三四五六七八九");
        assertEquals("昵称过长", toast());
        assertEquals("一二三四五六七八", text(edit, R.id.editname_edittext));

        FeedBackActivity feed = start(FeedBackActivity.class);
        // Three characters are turned down on the device with the 15-character-minimum toast,
        // before any request.
        type(feed, R.id.feed_edit, "太短了");
        click(feed, R.id.common_right_text);
        assertEquals("请输入15字以上的内容", toast());

        AdvertiseActivity ad = start(AdvertiseActivity.class);
        // The server turns down YK0001 here with the wrong-code toast.
        type(ad, R.id.ad_code, "YK0001");
        click(ad, R.id.ad_commit);
        waitFor(() -> "推荐码错误".equals(toast()));

        ToBeResllerActivity apply = start(ToBeResllerActivity.class);
        type(apply, R.id.seller_name, "老王");
        // With only a name, the missing ID number is caught on the device; once it is filled in,
        // the server replies that the user is already a dealer.
        click(apply, R.id.commit);
        assertEquals("请输入身份证号", toast());
        type(apply, R.id.seller_id, "110101199001011234");
        type(apply, R.id.seller_team, "一队");
        click(apply, R.id.commit);
        waitFor(() -> "您已经是经销商".equals(toast()));
        // After settling, none of the three screens has finished, no feedback or application was
        // stored, and rec is still empty.
        settle();
        assertFalse(feed.isFinishing() || ad.isFinishing() || apply.isFinishing());
        assertEquals(0, server.data().optJSONArray("feedback").length() + server.data().optJSONArray("agency").length());
        assertEquals("", user(0).optString("rec"));
    }

    @Test
    public void resultsTabsShowUsersAndDealers() {
        loginDealer();
        MyResultsActivity results = start(MyResultsActivity.class);
        ListView list = results.findViewById(R.id.result_list);
        // The users tab loads first; the label is awaited because the list fills asynchronously.
        waitFor(() -> text(results, R.id.text_res).equals("我的用户共:2人"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("用户：13800000002|邀请码：YK0002", row(list, 0));
        // The dealers tab reloads the same ListView with dealer rows and its own label.
        click(results, R.id.my_dealer);
        waitFor(() -> text(results, R.id.text_res).equals("我发展的经销商共:1人"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("经销商：小李|邀请码：YK0003", row(list, 0));
    }

    @Test
    public void resultsFailuresAreWordedByCause() {
        // A non-dealer is turned down with a toast, and the label stays at zero users.
        login("13800000002", "DEVICE-0002");
        MyResultsActivity member = start(MyResultsActivity.class);
        waitFor(() -> "您不是经销商,没有相关信息".equals(toast()));
        assertEquals("我的用户共:0人", text(member, R.id.text_res));

        // The session is marked logged out before logging in as the third fixture user, a dealer
        // with no results.
        BaseApplication.basePereference.saveLogin(false);
        login("13800000003", "");
        MyResultsActivity dealer = start(MyResultsActivity.class);
        // An empty result gives the no-data toast, and the dealers tab then shows zero with an
        // empty adapter.
        waitFor(() -> "没有数据".equals(toast()));
        click(dealer, R.id.my_dealer);
        waitFor(() -> text(dealer, R.id.text_res).equals("我发展的经销商共:0人"));
        assertEquals(0, ((ListView) dealer.findViewById(R.id.result_list)).getAdapter().getCount());
    }

    @Test
    public void aboutShowsVersionName() {
        // The about screen shows the version name after its label.
        assertEquals("版本 : 1.0", text(start(AbouatAsActivity.class), R.id.version));
    }

    @Test
    public void contactLoadsContactPage() {
        WebView web = start(AdviceActivity.class).findViewById(R.id.advice_web);
        // The shadow WebView only records the URL it was asked to load, so the check needs no
        // network.
        assertEquals("http://203.0.113.20:8012/index.php/Api/Setting/contact", shadowOf(web).getLastLoadedUrl());
    }
}
