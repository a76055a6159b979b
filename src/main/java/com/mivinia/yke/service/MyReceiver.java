/*
 * Broadcast receiver that relays push custom messages. It copies the message text, and the extras
 * when there are any, into a new broadcast for the tab activity.
 */
package com.mivinia.yke.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivinia.yke.activity.NavigationActivity;
import com.mivinia.yke.util.ExampleUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes the push service's custom messages and, while the tabs are in front, hands them on to
 * NavigationActivity as MESSAGE_RECEIVED_ACTION.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is dropped with nothing sent, and so is a message that arrives while
        // NavigationActivity is not in front.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && NavigationActivity.isForeground) {
            Intent msgIntent = new Intent(NavigationActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(NavigationActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // ExampleUtil.isEmpty trims first, so null or blank extras add no KEY_EXTRAS entry.
            if (!ExampleUtil.isEmpty(extras)) {
                msgIntent.putExtra(NavigationActivity.KEY_EXTRAS, extras);
            }
            context.sendBroadcast(msgIntent);
        }
    }
}
