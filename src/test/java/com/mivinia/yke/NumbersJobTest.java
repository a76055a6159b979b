/*
 * Drives the numbers screen against the test server for three kinds of user: a dealer who filters
 * the list and downloads numbers into contacts, a user whose entered codes change the stored state
 * and so the dialog an import tap shows, and a dealer whose download the server turns down. The
 * helpers read rows through the list adapter, choose filter options from the latest popup, and
 * find the newest dialog of a class that is still showing, so the tests can fill it in or confirm
 * it. Each test logs in before starting the activity and waits for the asynchronous loads before
 * asserting.
 */
package com.mivinia.yke;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinia.yke.activity.AppointNumActivity;
import com.mivinia.yke.dialog.ClickOneDialog;
import com.mivinia.yke.dialog.DownNumberDialog;
import com.mivinia.yke.dialog.NoAccessDialog;
import com.mivinia.yke.dialog.NoPayDialog;
import com.mivinia.yke.dialog.SystemDialog;
import com.mivinia.yke.service.MyService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: numbers three a row, filters, and the download / key dialogs by the user's state. */
public class NumbersJobTest extends JobBase {

    private static ListView list(AppointNumActivity a) {
        return a.findViewById(R.id.appoint_num_list);
    }

    /**
     * Builds a new row view from the adapter on each call, so it reads what the adapter binds for
     * that position rather than whatever happens to be laid out on screen; row is the adapter
     * position and id picks the number slot inside it.
     */
    private static String num(AppointNumActivity a, int row, int id) {
        return ((TextView) list(a).getAdapter().getView(row, null, list(a)).findViewById(id)).getText().toString();
    }

    /**
     * Clicks the filter header, then reads the newest popup window the shadow application
     * recorded, expecting exactly two options, clicks the option by index, and waits for the count
     * label to reach the expected text, because filtering reloads the numbers asynchronously.
     */
    private static void pick(AppointNumActivity a, int filter, int option, String count) {
        click(a, filter);
        ListView pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        assertEquals(2, pop.getAdapter().getCount());
        pop.performItemClick(null, option, option);
        waitFor(() -> ((TextView) a.findViewById(R.id.num_count)).getText().toString().equals(count));
    }

    /** The last shown dialog of this kind that is still showing, or null. */
    private static Dialog dialog(Class<?> kind) {
        // Every dialog shown so far is visited and each match overwrites found, so the last match
        // in shown order wins; dismissed dialogs fail isShowing and are skipped, and the result is
        // null when none is showing.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = kind.isInstance(d) && d.isShowing() ? d : found;
        }
        return found;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /**
     * The dialog has to be showing already, since a null result from dialog() makes the field
     * lookup throw.
     */
    private static void submit(Class<?> kind, int edit, String text, int button) {
        Dialog d = dialog(kind);
        ((EditText) d.findViewById(edit)).setText(text);
        d.findViewById(button).performClick();
    }

    @Test
    public void dealerFiltersNumbersAndDownloadsThemIntoContacts() {
        loginDealer();
        AppointNumActivity a = start(AppointNumActivity.class);
        waitFor(() -> list(a).getAdapter() != null);
        // Six numbers in the database give two adapter rows of three, so row 1 slot 1 holds the
        // fourth number.
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("当前数据库6", ((TextView) a.findViewById(R.id.num_count)).getText().toString());
        assertEquals("13900000004", num(a, 1, R.id.num_1));
        settle();
        // Option 1 of the first filter cuts the count to 3 and writes the chosen city into the
        // header.
        pick(a, R.id.rl1, 1, "当前数据库3");
        assertEquals("上海", ((TextView) a.findViewById(R.id.rl1_city)).getText().toString());
        pick(a, R.id.rl2, 0, "当前数据库1");
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("13900000004", num(a, 0, R.id.num_1));
        // With one number left, the single row keeps its second slot INVISIBLE rather than GONE,
        // so the row keeps its width.
        assertEquals(View.INVISIBLE, list(a).getAdapter().getView(0, null, list(a)).findViewById(R.id.num_2).getVisibility());

        click(a, R.id.import_num);
        click(dialog(DownNumberDialog.class), R.id.down_confirm);
        waitFor(() -> dialog(DownNumberDialog.class) == null);
        // The server has recorded one download with downnum "1".
        assertEquals("1", server.data().optJSONArray("downloads").optJSONObject(0).optString("downnum"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the started service, so the test builds MyService from that
        // intent and runs onStartCommand itself.
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
        // The service writes contacts in the background; three content provider operations are
        // expected, and the third carries the phone number.
        waitFor(() -> shadowOf(a.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size() == 3);
        List<ContentProviderOperation> ops = shadowOf(a.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        assertTrue(ops.get(2).toString().contains("data1=13900000004"));
    }

    @Test
    public void keysMoveTheStateAndImportFollowsIt() throws Exception {
        login("13800000002", "DEVICE-0002");
        AppointNumActivity a = start(AppointNumActivity.class);
        // This user's state makes the screen open the pay dialog as soon as it starts.
        waitFor(() -> dialog(NoPayDialog.class) != null);
        submit(NoPayDialog.class, R.id.pay_edit, "BAD", R.id.pay_commit);
        waitFor(() -> "推荐码错误".equals(toast()));
        click(dialog(NoPayDialog.class), R.id.pay_close);

        click(a, R.id.import_num);
        // Without access an import tap shows NoAccessDialog; the accepted code closes it, opens
        // ClickOneDialog and sets the server state to "3".
        submit(NoAccessDialog.class, R.id.code, "ONE3", R.id.txt_commit);
        waitFor(() -> dialog(ClickOneDialog.class) != null);
        assertNull(dialog(NoAccessDialog.class));
        assertEquals("3", user(1).getString("state"));
        dialog(ClickOneDialog.class).dismiss();
        // A second import tap shows ClickOneDialog again at once, so the new state has been kept.
        click(a, R.id.import_num);
        assertTrue(dialog(ClickOneDialog.class) != null);

        // Changing the server record and starting a new activity instance makes the screen reload
        // the state into preferences, after which import shows SystemDialog.
        user(1).put("state", "2");
        AppointNumActivity b = start(AppointNumActivity.class);
        waitFor(() -> BaseApplication.basePereference.getState().equals("2"));
        click(b, R.id.import_num);
        assertTrue(dialog(SystemDialog.class) != null);
    }

    @Test
    public void failedDownloadStartsNoService() throws Exception {
        // Setting this dealer's downnum to 0 makes the confirm end in the no-matching-numbers
        // toast, with no service started and no download recorded.
        user(0).put("downnum", "0");
        loginDealer();
        AppointNumActivity a = start(AppointNumActivity.class);
        waitFor(() -> list(a).getAdapter() != null);
        click(a, R.id.import_num);
        click(dialog(DownNumberDialog.class), R.id.down_confirm);
        waitFor(() -> "没有符合条件的号码".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, server.data().optJSONArray("downloads").length());
    }
}
