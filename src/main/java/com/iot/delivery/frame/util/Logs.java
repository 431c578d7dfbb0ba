/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.iot.delivery.frame.util;

import android.util.Log;

public class Logs {
    private static final String TAG = "delivery";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
