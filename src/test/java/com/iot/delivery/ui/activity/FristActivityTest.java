/*
 * Robolectric tests of the launch screen, with the main looper's clock driven by hand. A first
 * launch must start nothing before 2 seconds, then open login and finish. A relaunch with a stored
 * login must go straight to the main screen with the courier and device ids read back from
 * preferences.
 */
package com.iot.delivery.ui.activity;

import static com.iot.delivery.TestSupport.awaitRows;
import static com.iot.delivery.TestSupport.call;
import static com.iot.delivery.TestSupport.next;
import static com.iot.delivery.TestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iot.delivery.TestSupport;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FristActivityTest {

    @Test
    public void firstLaunchOpensLoginAfterTheSplash() {
        FristActivity activity = Robolectric.setupActivity(FristActivity.class);
        // Idling 1900 ms and then 100 ms more brackets the delay: nothing has started at 1.9 s,
        // and login has started by 2.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relaunchWithAStoredLoginOpensThisCouriersOrders() {
        TestSupport.loggedIn();
        call("get_order?oid=102&deliver_id=1");
        call("get_order?oid=103&deliver_id=2");
        // A new process: the stored ids, nothing in memory.
        DeliverConfig.deliver_id = 0;
        DeliverConfig.did = 0;

        FristActivity activity = Robolectric.setupActivity(FristActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = next(activity, MainActivity.class);
        assertEquals(1, DeliverConfig.deliver_id);
        // The restored did is compared with whatever preferences hold, not with a fixed number.
        assertEquals(SPUtils.getInt("did", 0), DeliverConfig.did);
        // Tab 1 must list only 102, because 103 went to courier 2, which proves the list was
        // loaded for the restored deliver_id 1.
        awaitRows(tab(main, 1), 102);
    }
}
