/*
 * Static wrapper over one private SharedPreferences file. init sets the shared instance that every
 * other call reads, so any earlier call throws a NullPointerException.
 */
package com.iot.delivery.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (did, deliver_id). init must run before the other calls.
 */
public class SPUtils {
    private static final String FILE_NAME = "delivery";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        // commit writes synchronously, so the value is on disk before put returns.
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static boolean contains(String key) {
        return sp.contains(key);
    }

    public static void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
