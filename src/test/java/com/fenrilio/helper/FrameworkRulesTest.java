/*
 * Robolectric tests of the shared helper layer. They cover view scaling and field binding, the
 * application's activity list, stored preferences, and the file, storage-path and upper-case
 * display helpers. Each test drives the real helpers through the application's static instances
 * and checks the resulting numbers or strings.
 */
package com.fenrilio.helper;

import android.app.Application;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.sign.SignVerifier;
import com.fenrilio.helper.util.UtilBase64;
import com.fenrilio.helper.util.UtilSDCard;
import com.mivinia.yke.AllCapTransformationMethod;
import com.mivinia.yke.BaseApplication;
import com.mivinia.yke.BasePereference;
import com.mivinia.yke.R;
import com.mivinia.yke.activity.AbouatAsActivity;
import com.mivinia.yke.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Framework helper rules under every screen (jobs 1-27), the avatar upload of job 5 and the codes of jobs 7, 13, 14. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FrameworkRulesTest {

    /**
     * Application that Robolectric builds for the test, used as the context for views and files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Binding target for BoundViewHelper. Its annotated private field is expected to receive the
     * view whose id is num_1.
     */
    static class Holder {
        @BoundView(R.id.num_1)
        private TextView num1;
    }

    @Test
    public void viewsAreScaledFromTheDesignWidthOnceAndBound() {
        LinearLayout root = new LinearLayout(app);
        TextView text = new TextView(app);
        text.setId(R.id.num_1);
        text.setPadding(16, 0, 8, 2);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 20, 30, 40);
        root.addView(text, lp);
        Holder holder = new Holder();
        // Both calls are expected to return the same root they were given, and the binding fills
        // holder.num1.
        assertSame(root, BoundViewHelper.boundView(holder, BaseApplication.scaleScreenHelper.loadView(root)));
        // Loading the tree a second time must leave the values below unchanged, so a view is
        // scaled only once.
        BaseApplication.scaleScreenHelper.loadView(root);
        assertSame(text, holder.num1);
        // Every size that was set is expected halved: width 200 to 100, margins 10/20/30/40 to
        // 5/10/15/20, padding 16/0/8/2 to 8/0/4/1 and text 30px to 15. The WRAP_CONTENT height
        // (-2) is kept.
        assertEquals("100 -2 5 10 15 20 8 0 4 1 15.0", lp.width + " " + lp.height + " " + lp.leftMargin + " " + lp.topMargin + " " + lp.rightMargin
                + " " + lp.bottomMargin + " " + text.getPaddingLeft() + " " + text.getPaddingTop() + " " + text.getPaddingRight()
                + " " + text.getPaddingBottom() + " " + text.getTextSize());
        AbouatAsActivity activity = Robolectric.buildActivity(AbouatAsActivity.class).setup().get();
        // Inflating through BaseActivity.boundView is expected to return a row with a left padding
        // of 8 that still holds its child views.
        View row = BaseActivity.boundView(activity, R.layout.item_number, LayoutInflater.from(activity));
        assertEquals(8, row.getPaddingLeft());
        assertNotNull(row.findViewById(R.id.num_3));
    }

    @Test
    public void applicationTracksOpenActivitiesAndPreferencesPersist() {
        ActivityController<AbouatAsActivity> open = Robolectric.buildActivity(AbouatAsActivity.class).setup();
        // This activity is destroyed before finishActivity runs, so it is expected to stay
        // unfinished while the open one finishes.
        ActivityController<AbouatAsActivity> gone = Robolectric.buildActivity(AbouatAsActivity.class).setup().destroy();
        BaseApplication.INSTANCE.finishActivity(open.get());
        BaseApplication.INSTANCE.finishActivity(gone.get());
        assertTrue(open.get().isFinishing());
        assertFalse(gone.get().isFinishing());
        assertFalse(SignVerifier.verify(app, open.get()));

        BaseApplication.basePereference.saveLogin(true);
        BaseApplication.basePereference.putString("k", "v");
        // A second instance over the same context sees the values written through the shared one,
        // so the values are stored rather than held per object.
        BasePereference again = new BasePereference(app);
        assertTrue(again.readLogin() && "v".equals(again.getString("k", null)));
        // Clearing through one instance must empty what the other instance reads.
        again.clear();
        assertFalse(BaseApplication.basePereference.readLogin() || "v".equals(BaseApplication.basePereference.getString("k", null)));
    }

    @Test
    public void utilitiesEncodeFilesAndNameTheCardAndCapsOnlyShow() throws Exception {
        byte[] bytes = new byte[300];
        // The array holds 300 bytes: the first 100 are zero and the rest share one value. The MIME
        // decoder is used because it accepts line breaks in the encoded text.
        Arrays.fill(bytes, 100, 300, (byte) 0xFB);
        File file = new File(app.getCacheDir(), "b64.bin");
        Files.write(file.toPath(), bytes);
        assertArrayEquals(bytes, Base64.getMimeDecoder().decode(UtilBase64.encodeBase64File(file.getPath())));
        // A path with no file behind it is expected to encode to the empty string rather than
        // throw.
        assertEquals("", UtilBase64.encodeBase64File(file.getPath() + ".none"));
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/", UtilSDCard.getSDCardPath());
        EditText code = new EditText(app);
        code.setTransformationMethod(new AllCapTransformationMethod());
        code.setText("yk0001");
        // Only the displayed transformation is upper case. The stored text keeps the lowercase
        // input.
        assertEquals("YK0001 yk0001", code.getTransformationMethod().getTransformation(code.getText(), code) + " " + code.getText());
    }
}
