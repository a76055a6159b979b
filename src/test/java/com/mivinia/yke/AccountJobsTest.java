/*
 * Robolectric tests of the account screens against the shared test server. Each test types into an
 * activity's fields, clicks its buttons and waits for the asynchronous result. It then checks the
 * toast, the stored login state and the user records the server holds. The helpers set the device
 * id the screens read, look up a user record by phone number and name the next activity started.
 */
package com.mivinia.yke;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.mivinia.yke.activity.ChangeDeviceActivity;
import com.mivinia.yke.activity.ForgetPasswordActivity;
import com.mivinia.yke.activity.LoginActivity;
import com.mivinia.yke.activity.RegistActivity;
import com.mivinia.yke.activity.UpdataPasswordActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-10: login, register, forgot password, change device, change password. */
public class AccountJobsTest extends JobBase {

    /**
     * Grants READ_PHONE_STATE and sets the device id the telephony manager reports, which the
     * tests expect to land in the user's equipment field.
     */
    private static void device(String id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    /**
     * Scans the server's users array by username and returns null when no record matches.
     */
    private JSONObject user(String phone) {
        for (int i = 0; i < server.data().optJSONArray("users").length(); i++) {
            JSONObject u = server.data().optJSONArray("users").optJSONObject(i);
            if (u.optString("username").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static String nextName() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void loginAsksPermissionSendsDeviceAndStoresUser() {
        LoginActivity login = start(LoginActivity.class);
        // The permission is denied at first, so the login click must ask for READ_PHONE_STATE
        // instead of sending the request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        type(login, R.id.login_phone, "13800000003");
        type(login, R.id.login_pass, "123456");
        click(login, R.id.login_commit);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        device("DEVICE-0003");
        // Granting the permission and delivering the result by hand lets the login continue, and
        // the activity finishes once the server accepts it.
        login.onRequestPermissionsResult(99, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(login::isFinishing);
        // The stored login holds user id 3 and the nickname, and the server record holds this
        // device id.
        assertTrue(BaseApplication.basePereference.readLogin());
        assertEquals("3", BaseApplication.basePereference.readUID());
        assertEquals("小李", BaseApplication.basePereference.readData().nickname);
        assertEquals("DEVICE-0003", user("13800000003").optString("equipment"));

        // Each of the other three buttons starts its own screen, and nextName reads them in click
        // order.
        click(login, R.id.login_regist);
        assertEquals(RegistActivity.class.getName(), nextName());
        click(login, R.id.login_forget);
        assertEquals(ForgetPasswordActivity.class.getName(), nextName());
        click(login, R.id.login_change);
        assertEquals(ChangeDeviceActivity.class.getName(), nextName());
    }

    @Test
    public void loginServerRefusalsAreToasted() {
        // This device id differs from the one the server holds for this user, so even the correct
        // password is refused.
        device("DEVICE-0009");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_pass, "654321");
        click(login, R.id.login_commit);
        // A wrong password is refused with its own toast.
        waitFor(() -> "密码错误".equals(toast()));
        type(login, R.id.login_pass, "123456");
        click(login, R.id.login_commit);
        waitFor(() -> toast().startsWith("该账号已绑定其他设备"));
        // Neither refusal stores a login or closes the screen.
        assertFalse(BaseApplication.basePereference.readLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithCodeCountdownCreatesUser() {
        device("DEVICE-NEW");
        RegistActivity reg = start(RegistActivity.class);
        type(reg, R.id.user_name, "13900000009");
        // Requesting a code starts a countdown on the button, which stays disabled while it runs.
        // The first tick shows 59 seconds.
        click(reg, R.id.get_code);
        TextView getCode = reg.findViewById(R.id.get_code);
        waitFor(() -> getCode.getText().toString().equals("59S后重新发送"));
        assertFalse(getCode.isClickable());
        // Types back the code the server recorded for this number.
        type(reg, R.id.regist_code, server.lastCode("13900000009"));
        type(reg, R.id.pwd1, "654321");
        type(reg, R.id.pwd2, "654321");
        // The referral code YK0001 is expected to make the new user's rec field "1".
        type(reg, R.id.rec_code, "YK0001");
        click(reg, R.id.res_commit);
        waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());
        JSONObject u = user("13900000009");
        assertEquals("654321", u.optString("password"));
        assertEquals("DEVICE-NEW", u.optString("equipment"));
        assertEquals("1", u.optString("rec"));
    }

    @Test
    public void registerChecksInputBeforeSending() {
        device("DEVICE-NEW");
        RegistActivity reg = start(RegistActivity.class);
        // Each row gives phone, password, repeat, code and the expected toast. The rows each fail
        // one check, in order: a 7-digit phone, a 3-character password, a differing repeat, an
        // empty code and a code that does not match.
        String[][] cases = {
                {"1380000", "654321", "654321", "", "请输入正确的手机号码"},
                {"13900000009", "123", "123", "", "请输入正确的6-12位密码"},
                {"13900000009", "654321", "654322", "", "两次输入密码不一致"},
                {"13900000009", "654321", "654321", "", "请输入验证码"},
                {"13900000009", "654321", "654321", "123456", "验证码错误"}};
        for (String[] c : cases) {
            type(reg, R.id.user_name, c[0]);
            type(reg, R.id.pwd1, c[1]);
            type(reg, R.id.pwd2, c[2]);
            type(reg, R.id.regist_code, c[3]);
            // Each toast is asserted right after the click with no wait, so every check runs
            // before any request is sent.
            click(reg, R.id.res_commit);
            assertEquals(c[4], toast());
        }
        type(reg, R.id.user_name, "13800000001");
        // A number that already has an account is refused when a code is requested.
        click(reg, R.id.get_code);
        waitFor(() -> "该手机号已注册".equals(toast()));
        // Once pending work settles, no user has been created and the screen stays open.
        settle();
        assertNull(user("13900000009"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgotPasswordSetsNewPasswordWithCode() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.forget_phone, "13800000002");
        click(forget, R.id.get_code);
        // Waits until the server has recorded a code and the countdown has disabled the button.
        waitFor(() -> server.lastCode("13800000002") != null && !forget.findViewById(R.id.get_code).isClickable());
        type(forget, R.id.forget_code, server.lastCode("13800000002"));
        // A 7-character new password is accepted here.
        type(forget, R.id.new_pass1, "1234567");
        type(forget, R.id.new_pass2, "1234567");
        click(forget, R.id.commit);
        waitFor(forget::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("1234567", user("13800000002").optString("password"));
    }

    @Test
    public void changeDeviceBindsThisDevice() {
        device("DEVICE-0100");
        ChangeDeviceActivity change = start(ChangeDeviceActivity.class);
        type(change, R.id.change_name, "13800000001");
        type(change, R.id.change_pass, "123456");
        click(change, R.id.click);
        waitFor(change::isFinishing);
        assertEquals("申请提交成功", toast());
        // The server record for this user now holds the device id set above.
        assertEquals("DEVICE-0100", user("13800000001").optString("equipment"));
    }

    @Test
    public void changePasswordClearsUserAndOpensLogin() {
        login("13800000002", "DEVICE-0002");
        UpdataPasswordActivity update = start(UpdataPasswordActivity.class);
        type(update, R.id.pass_old, "123456");
        type(update, R.id.pass_new1, "abcdef");
        type(update, R.id.pass_new2, "abcdef");
        click(update, R.id.pass_confirm);
        waitFor(update::isFinishing);
        // A successful change opens LoginActivity and clears the stored login, user id included.
        assertEquals(LoginActivity.class.getName(), nextName());
        assertEquals("修改成功", toast());
        assertFalse(BaseApplication.basePereference.readLogin());
        assertEquals("", BaseApplication.basePereference.readUID());
        assertEquals("abcdef", user("13800000002").optString("password"));
    }
}
