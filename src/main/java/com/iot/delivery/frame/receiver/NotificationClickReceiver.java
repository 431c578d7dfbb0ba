/*
 * Handles the broadcast sent when a push notification is tapped. It resets PushReceiver's shared
 * unread counter. When the bundle type is 3, it either starts FristActivity in a new task if
 * MainActivity is not on top, or broadcasts the GetOrder action so the running MainActivity
 * refreshes.
 */
package com.iot.delivery.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iot.delivery.frame.util.Logs;
import com.iot.delivery.frame.util.RunningUtils;
import com.iot.delivery.ui.activity.FristActivity;
import com.iot.delivery.ui.activity.MainActivity;

public class NotificationClickReceiver extends BroadcastReceiver {
    public static final String ACTION = "android.intent.action.NOTIFICATION_CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION)) {
            // The counter is cleared before the type check, so a tap with any type resets the
            // count shown by the next notification.
            PushReceiver.msgNum = 0;
            Logs.e("action:" + intent.getAction());
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                switch (bundle.getInt("type")) {
                    case 3:
                        if (!RunningUtils.getInstance(context).isActivityRunning(MainActivity.class)) {
                            openActivity(context);
                        } else {
                            context.sendBroadcast(new Intent().setAction("android.intent.action.GetOrder"));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void openActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
        context.startActivity(new Intent(context, FristActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
