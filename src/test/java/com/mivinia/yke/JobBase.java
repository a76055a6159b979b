package com.mivinia.yke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mivinia.yke.conn.JsonLoginAsyPost;
import com.mivinia.yke.stub.StubServer;
import com.fenrilio.helper.http.AsyCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh stub server per test, reached as the JVM's HTTP proxy, and
 * helpers that idle the main looper while the app's requests run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {

    protected StubServer server;

    /**
     * Robolectric's legacy graphics give every window's display-list canvas the native id 1
     * without registering it, and number native canvases from 1 again for each test: a plain
     * canvas made first in each test takes id 1, so that drawing a window finds it.
     */
    private Canvas idOne;

    @Before
    public void startServer() throws Exception {
        idOne = new Canvas();
        server = StubServer.start(0);
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the requests that are under way come back: the server has been quiet for 300 ms. */
    protected void settle() {
        int served = -1;
        long quietSince = 0;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (served != server.served()) {
                served = server.served();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null && view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The server's user at that index of the seed's order. */
    protected JSONObject user(int index) {
        return server.data().optJSONArray("users").optJSONObject(index);
    }

    /** Logs a seed user in through the app's own login request, as LoginActivity does. */
    protected void login(String phone, String device) {
        new JsonLoginAsyPost(phone, "123456", device, new AsyCallBack<JsonLoginAsyPost.Data>() {
            @Override
            public void onSuccess(String toast, int type, JsonLoginAsyPost.Data data) {
                BaseApplication.basePereference.saveLogin(true);
            }
        }).execute(RuntimeEnvironment.getApplication(), false, 1);
        waitFor(() -> BaseApplication.basePereference.readLogin());
    }

    /** The dealer of the seed data (level 2, number state 1). */
    protected void loginDealer() {
        login("13800000001", "DEVICE-0001");
    }
}
