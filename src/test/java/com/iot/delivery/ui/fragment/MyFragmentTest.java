/*
 * Tests the profile tab for a logged-in courier. The tab must show courier 1001's code and phone
 * once loaded. Logging out after the confirm dialog must finish the main screen, drop the stored
 * deliver_id and open login.
 */
package com.iot.delivery.ui.fragment;

import static com.iot.delivery.TestSupport.await;
import static com.iot.delivery.TestSupport.confirm;
import static com.iot.delivery.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.iot.delivery.R;
import com.iot.delivery.TestSupport;
import com.iot.delivery.frame.util.SPUtils;
import com.iot.delivery.ui.activity.LoginActivity;
import com.iot.delivery.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void profileShowsTheCourierAndLogoutReturnsToLogin() {
        TestSupport.loggedIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rbn_my).performClick();
        // Fragment 1 is read as the profile, with the order fragment at index 0.
        View my = main.getSupportFragmentManager().getFragments().get(1).getView();
        TextView code = my.findViewById(R.id.tv_code);
        // The test waits until tv_code is filled, then checks it and the phone.
        await(() -> code.getText().length() > 0);
        assertEquals("1001", code.getText().toString());
        assertEquals("联系方式:13800000001", ((TextView) my.findViewById(R.id.tv_phone)).getText().toString());

        main.findViewById(R.id.btn_login_out).performClick();
        confirm("退出登录后，你将无法收到订单信息");
        await(main::isFinishing);
        // The stored deliver_id must be removed outright, not set to 0.
        assertFalse(SPUtils.contains("deliver_id"));
        next(main, LoginActivity.class);
    }
}
