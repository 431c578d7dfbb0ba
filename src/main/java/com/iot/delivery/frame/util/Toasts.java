/*
 * Shows short toasts from any thread by posting to the main looper. A single static Toast is
 * reused, so a new message replaces the text on screen instead of queueing another. init must
 * supply the context before the first show.
 */
package com.iot.delivery.frame.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Toasts {
    public static void init(Context mContext) {
        Toasts.context = mContext;
    }
    private static Context context;
    private static Toast toast;
    public static final void show(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The Toast is created on the first call only; later calls change its text and
                // show it again.
                if (toast == null)
                    toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
                else
                    toast.setText(resId);
                toast.show();
            }
        });
    }
    public static final void show(final String text) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast == null)
                    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                else
                    toast.setText(text);
                toast.show();
            }
        });
    }
}
