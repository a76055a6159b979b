/*
 * Runs a resend countdown on a TextView. startAuthCode disables the view and schedules a
 * one-second TimerTask that decrements count. The Handler turns each tick into the "nS" label on
 * its own thread. At zero, or on initAuthCode or onPause, the timer is cancelled and the label and
 * clickability are restored. count is shared between the timer thread and the handler.
 */
package com.mivinia.yke.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mivinia.yke.R;

import java.util.Timer;
import java.util.TimerTask;

public class AuthCodeHelper {

    Activity activity;
    TextView textView;

    Timer timer = null;

    /**
     * Ticks arrive on the Timer thread; this handler moves them to the thread that created it,
     * where the TextView can be touched. Message 1 shows the count unless a reset came first, 2
     * resets.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && timer != null) {
                textView.setText(count + "S后重新发送");
            } else if (msg.what == 2) {
                initAuthCode();
            }
        }
    };
    /**
     * Seconds left, reset to 60 by initAuthCode; the first tick runs at delay 0 and shows 59.
     */
    private int count=60;

    public AuthCodeHelper(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    public void startAuthCode() {
        if (timer == null) {
            timer = new Timer();
        }
        // Clickability serves as the running flag, so a second call during a countdown schedules
        // no extra task.
        if (textView.isClickable()) {
            textView.setClickable(false);
            timer.schedule(new MyTimerTask(), 0, 1000);
        }
    }

    public void initAuthCode() {
        count =60;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            // Nulling the timer makes the handler drop a tick message already queued, and lets
            // startAuthCode create a fresh Timer, because a cancelled Timer cannot be scheduled
            // again.
            timer = null;
        }
        if (textView != null) {
            textView.setText(activity.getResources().getString(R.string.authcode_name));
            textView.setClickable(true);
        }
    }

    public void onPause() {
        initAuthCode();
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // After 60 decrements count reaches 0, and the next tick, one second later, sends the
            // reset.
            if (count == 0) {
                handler.sendEmptyMessage(2);
            } else {
                count--;
                handler.sendEmptyMessage(1);
            }
        }

    }

}
