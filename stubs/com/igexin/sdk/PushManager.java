/*
 * Stand-in for the push SDK's PushManager (the SDK is not served): just the members the app
 * calls. initialize hands the app a fresh client id the way the SDK does, by a broadcast that
 * reaches the app's PushReceiver with the extras action = 10002 and clientid. No push server is
 * reached; pushed messages (action 10001) are broadcast to the same receiver by whoever sends them.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    /** The action PushReceiver is registered for in the manifest. */
    private static final String ACTION = "com.igexin.sdk.action.PUSH";
    private static final int GET_CLIENTID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("action", GET_CLIENTID);
        intent.putExtra("clientid", UUID.randomUUID().toString().replace("-", ""));
        context.sendBroadcast(intent);
    }
}
