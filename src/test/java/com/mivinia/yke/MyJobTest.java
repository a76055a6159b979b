/*
 * Drives the my tab of NavigationActivity. It covers profile fields for a dealer and for a level
 * one user, copying the activation code, each menu entry's target, clearing the cache directory,
 * logout, and the avatar flow from album or camera through crop to upload. openMy starts the tabs,
 * opens the my tab, keeps the MyFragment in a field and settles. The other helpers work inside
 * that fragment's view, so openMy must run first. In the avatar flow each started intent is read,
 * the file it names is written, and RESULT_OK is fed back.
 */
package com.mivinia.yke;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinia.yke.activity.*;
import com.mivinia.yke.dialog.ExitDialog;
import com.mivinia.yke.dialog.PicurlDialog;
import com.mivinia.yke.fragment.MyFragment;
import com.fenrilio.helper.util.UtilSDCard;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.mivinia.yke.HomeJobTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the my tab's profile, activation code, menu, avatar upload, clear cache and logout. */
public class MyJobTest extends JobBase {

    private NavigationActivity a;
    private MyFragment my;

    private View openMy() {
        a = start(NavigationActivity.class);
        click(a, R.id.navigation_my);
        my = TabsJobTest.frag(a, MyFragment.class);
        settle();
        return my.getView();
    }

    private String text(int id) {
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }

    /**
     * Uses the position as the item id as well, as ListView does for adapters without stable ids.
     */
    private void menu(int position) {
        ListView list = my.getView().findViewById(R.id.my_list);
        list.performItemClick(null, position, position);
    }

    /**
     * Tapping the avatar must show a PicurlDialog. Clicking one of its buttons starts an activity,
     * which is read from the tab activity's own shadow rather than the application's.
     */
    private Intent pickedBy(int button) {
        assertTrue(my.getView().findViewById(R.id.my_icon).performClick());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PicurlDialog);
        assertTrue(d.findViewById(button).performClick());
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The camera and crop intents name the file they expect written through EXTRA_OUTPUT.
     */
    private static Uri output(Intent i) {
        return i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * Delivers RESULT_OK for the given request, as if the started activity had returned.
     */
    private void answer(Intent request, Intent result) {
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void dealerProfileCodeMenuCacheAndLogout() throws Exception {
        loginDealer();
        View v = openMy();
        JSONObject user = server.data().getJSONArray("users").getJSONObject(0);
        // The activation code shown comes from the first seed user's apk_code.
        waitFor(() -> text(R.id.txt_apk_code).equals("云端微途激活码:" + user.optString("apk_code")));
        assertEquals("13800000001", text(R.id.my_mobile));
        assertEquals("我的推荐码:YK0001", text(R.id.my_comment));
        assertEquals("微营销权限: 永久", text(R.id.my_buy_num));
        assertEquals(View.INVISIBLE, v.findViewById(R.id.tobe_seller).getVisibility());
        // Tapping the code copies it to the clipboard and confirms with a toast.
        assertTrue(v.findViewById(R.id.txt_apk_code).performClick());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.optString("apk_code"), clip.getText().toString());
        assertEquals("授权码已复制到剪切板", toast());

        // Menu positions 0 to 9 map in this order to these screens; position 10 clears the cache.
        Class<?>[] screens = {MyDownloadActivity.class, MyCollectActivity.class, MyResultsActivity.class, InfoActivity.class,
                AdvertiseActivity.class, MyBackstageActivity.class, UpdataPasswordActivity.class, AdviceActivity.class,
                AbouatAsActivity.class, FeedBackActivity.class};
        // Discards any intent already queued, so each opened call below reads the intent of the
        // menu entry just tapped.
        nextStarted();
        for (int i = 0; i < screens.length; i++) {
            menu(i);
            opened(screens[i]);
        }
        // A file placed in the cache directory must be gone after menu position 10.
        File cached = new File(UtilSDCard.getSDCardPath() + "YDYKCache", "c1");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        menu(10);
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", toast());

        // Logout asks through an ExitDialog. Confirming clears the saved login flag and opens
        // LoginActivity.
        assertTrue(v.findViewById(R.id.my_logout).performClick());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        assertTrue(exit.findViewById(R.id.exit_confirm).performClick());
        assertFalse(BaseApplication.basePereference.readLogin());
        opened(LoginActivity.class);
    }

    /** Stands in for the media store, which scans the camera's output file; it answers the file's own uri. */
    public static class Media extends ContentProvider {
        /**
         * Treats arg as a file path and answers its file uri under EXTRA_STREAM; the other
         * operations return empty or zero results.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromAlbumAndCameraIsCroppedAndUploaded() throws Exception {
        loginDealer();
        openMy();
        byte[] jpg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3};
        // The picked image is a file in the app's files directory, returned to the fragment as a
        // file uri through the album result.
        File picked = new File(a.getFilesDir(), "picked.jpg");
        Files.write(picked.toPath(), jpg);
        Intent pick = pickedBy(R.id.pic_album);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        answer(pick, new Intent().setData(Uri.fromFile(picked)));
        // Picking starts a crop. The crop's output file is written before answering it with no
        // data, after which the upload runs.
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Files.write(new File(output(crop).getPath()).toPath(), jpg);
        answer(crop, null);
        waitFor(() -> "更改成功".equals(toast()));
        JSONObject user = server.data().getJSONArray("users").getJSONObject(0);
        // The upload's path is expected both in the server's user record and in the stored head
        // url.
        assertEquals("upload/avatar_1_1.jpg", user.optString("headurl"));
        assertTrue(BaseApplication.basePereference.getHeadurl().endsWith("upload/avatar_1_1.jpg"));

        // Without the camera permission, the first camera tap asks for it, which shows up as the
        // request-permissions intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", pickedBy(R.id.pic_camera).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The capture step queries the media store, so the Media provider is registered under its
        // authority.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Calls the fragment's permission callback directly with the camera granted, which then
        // starts the capture intent.
        my.onRequestPermissionsResult(88, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.write(new File(output(camera).getPath()).toPath(), jpg);
        answer(camera, null);
        crop = shadowOf(a).getNextStartedActivity();
        // Different content is written as the second crop. The second upload changes the user's
        // head url to its new path.
        Files.write(new File(output(crop).getPath()).toPath(), new byte[]{(byte) 0xFF, 9});
        answer(crop, null);
        waitFor(() -> user.optString("headurl").equals("upload/avatar_1_2.jpg"));
    }

    @Test
    public void loggedOutIsMaskedAndLevelOneHasNoBackstage() {
        // Logged out, the activation code is masked and cannot be tapped, and the login text is
        // visible.
        View v = openMy();
        assertEquals("云端微途激活码: ****", text(R.id.txt_apk_code));
        assertFalse(v.findViewById(R.id.txt_apk_code).isClickable());
        assertEquals(View.VISIBLE, v.findViewById(R.id.Login_txt).getVisibility());
        // Menu entry 0 and the avatar both send a logged-out user to LoginActivity, and the avatar
        // tap also shows a toast.
        nextStarted();
        menu(0);
        opened(LoginActivity.class);
        assertTrue(v.findViewById(R.id.my_icon).performClick());
        assertEquals("请先登录", toast());
        opened(LoginActivity.class);

        // Switching to home and back to my reloads the profile for the level one user. The menu
        // entry at position 5 then starts nothing.
        login("13800000002", "DEVICE-0002");
        a.findViewById(R.id.navigation_home).performClick();
        a.findViewById(R.id.navigation_my).performClick();
        settle();
        assertEquals("微营销权限: 未开通", text(R.id.my_buy_num));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tobe_seller).getVisibility());
        menu(5);
        assertNull(nextStarted());
    }
}
