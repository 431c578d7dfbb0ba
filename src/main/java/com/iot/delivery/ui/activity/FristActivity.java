package com.iot.delivery.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.iot.delivery.R;
import com.iot.delivery.frame.activity.BaseActivity;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.util.DeliveryUtil;

/**
 * 程序入口
 */
public class FristActivity extends BaseActivity {
    public static final int START_MAIN = 0X01;
    public static final int START_LOGIN = 0X02;

    /**
     * Splash delay in milliseconds: 2 * 1000 = 2000.
     */
    private static final long DELAYED = 2 * 1000;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frist);
        // A uid or did of zero or below sends the user to login after the delay; otherwise the
        // stored ids are put in use, the login flag is set and main opens.
        if (DeliveryUtil.getUid() <= 0 || DeliveryUtil.getDid() <= 0) {
            handler.sendEmptyMessageDelayed(START_LOGIN, DELAYED);
        } else {
            DeliverConfig.deliver_id = DeliveryUtil.getUid();
            DeliverConfig.did = DeliveryUtil.getDid();
            DeliverConfig.isLogin = true;
            handler.sendEmptyMessageDelayed(START_MAIN, DELAYED);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_MAIN: {
                    startActivity(MainActivity.class);
                }
                break;
                case START_LOGIN: {
                    startActivity(LoginActivity.class);
                }
                break;
            }
            // Finishes after either target, so back from the next screen does not return here.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated splash posts its own message, so this instance's must not fire as well.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed during the splash; other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
