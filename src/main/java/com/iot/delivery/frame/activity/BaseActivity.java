/*
 * Base activity with shortcuts that start another screen by its class from the current activity,
 * either with no extras or with a bundle of extras.
 */
package com.iot.delivery.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }
}
