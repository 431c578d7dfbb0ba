/*
 * Robolectric tests of the login screen. One test drives the form checks, the password eye, the
 * contact link and the back key, each answered by a toast. The other tries a wrong password, which
 * must keep the screen with the server's message, then the right one, which must open the main
 * screen and store the courier id.
 */
package com.iot.delivery.ui.activity;

import static com.iot.delivery.TestSupport.awaitToast;
import static com.iot.delivery.TestSupport.await;
import static com.iot.delivery.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;

import com.iot.delivery.R;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void formChecksItsFieldsAndTheEyeShowsThePassword() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText account = activity.findViewById(R.id.et_account);
        EditText password = activity.findViewById(R.id.et_password);

        activity.findViewById(R.id.btn_login).performClick();
        // With both fields empty, only the account message is expected, so the account is checked
        // before the password.
        awaitToast("账号不能为空");
        account.setText("1001");
        // A password of only spaces must be refused like an empty one.
        password.setText("   ");
        activity.findViewById(R.id.btn_login).performClick();
        awaitToast("密码不能为空");

        password.setText("123456");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap on the eye flips the transformation, so two taps bring back the masked state.
        activity.findViewById(R.id.iv_eye).performClick();
        assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));
        activity.findViewById(R.id.iv_eye).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        activity.findViewById(R.id.tv_contact_customer_service).performClick();
        awaitToast("暂未开放");

        // onKeyDown is called directly, and a single back press must only show the prompt to press
        // again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitToast("再按一次退出程序");
    }

    @Test
    public void goodLoginOpensTheMainScreenAndAWrongOneShowsTheServersMessage() {
        // Login waits for a device id, since DeliverServer's deliver_login first checks did and
        // refuses a call where it is missing or 0.
        await(() -> DeliverConfig.did > 0);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText("1002");
        ((EditText) activity.findViewById(R.id.et_password)).setText("654321");
        // Account 1002 exists but its password is 123456, so 654321 is refused with the message
        // the server sends.
        activity.findViewById(R.id.btn_login).performClick();
        awaitToast("账号或密码错误");
        assertNull(shadowOf(activity).peekNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        await(activity::isFinishing);
        next(activity, MainActivity.class);
        // Account 1002 is courier 2 in the server's seed data, and its id must be kept in both
        // DeliverConfig and preferences.
        assertEquals(2, DeliverConfig.deliver_id);
        assertEquals(2, SPUtils.getInt("deliver_id", 0));
    }
}
