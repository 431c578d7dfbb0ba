/*
 * Sends the push receiver broadcasts shaped like the push SDK's message and checks the results:
 * the counter PushReceiver.msgNum, the notification with id 1, the reload broadcast to the order
 * lists, the start of AngeService and the screen that tapping the notice opens. inFront fakes the
 * task list to put a chosen activity on top.
 */
package com.iot.delivery.frame.receiver;

import static com.iot.delivery.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.iot.delivery.R;
import com.iot.delivery.TestDeliverApplication;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.service.AngeService;
import com.iot.delivery.ui.activity.FristActivity;
import com.iot.delivery.ui.activity.MainActivity;
import com.iot.delivery.ui.fragment.OrderChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The push SDK hands the app a pass-through message. */
    private void push(String payload) {
        // The extras mirror the SDK's message, and setPackage limits delivery to this app's
        // receivers.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").setPackage(app.getPackageName())
                .putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the host reports as the activity in front. */
    private void inFront(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        // A single task is reported, and its top activity is the given class.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private boolean getOrderSent() {
        // Every broadcast sent so far is scanned, so a reload from an earlier step still counts
        // until clearBroadcastIntents runs.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (OrderChildFragment.ACTION.equals(intent.getAction())) return true;
        }
        return false;
    }

    private Notification notice() {
        // Returns the notification posted under id 1, or null when none was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void theClientIdReachesTheServer() {
        await(() -> DeliverConfig.cid != null);
        // The first wait avoids comparing a null cid. The second passes once the server has stored
        // that cid for this device's did.
        await(() -> DeliverConfig.cid.equals(TestDeliverApplication.server.pushCode(DeliverConfig.did)));
    }

    @Test
    public void pushedOrderNotifiesPlaysTheAlertAndReloadsTheLists() {
        inFront(MainActivity.class);
        push("{\"type\":3,\"content\":\"阳光小区有新订单\"}");
        assertEquals(1, PushReceiver.msgNum);
        Notification notice = notice();
        assertEquals("阳光小区有新订单", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("趣优集送", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您收到一个新的订单，请注意查收!", notice.tickerText.toString());
        assertEquals(1, notice.number);
        assertTrue(getOrderSent());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AngeService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startAudio", false));
        // ShadowMediaPlayer needs media info for the alert's resource URI before
        // MediaPlayer.create can succeed. Here the sound is 400 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.iot.delivery/" + R.raw.new_order),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        // The service is started with the very intent the receiver sent, so the startAudio flag
        // comes through.
        AngeService service = Robolectric.buildService(AngeService.class, started).create().startCommand(0, 1).get();
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        push("{\"type\":3,\"content\":\"第二单\"}");
        // The second order updates the same notice id, whose number follows the counter from 1 to
        // 2.
        assertEquals(2, notice().number);
    }

    @Test
    public void aPayloadThatIsNotJsonIsOnlyLogged() {
        push("not json");
        // A payload that doesn't parse leaves the counter, the notification and the services
        // untouched.
        assertEquals(0, PushReceiver.msgNum);
        assertNull(notice());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tappingTheNoticeResetsTheCountAndFollowsTheLatestNotice() throws Exception {
        push("{\"type\":1,\"content\":\"通知\"}");
        push("{\"type\":3,\"content\":\"新订单\"}");
        notice().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping clears the counter. With no screen reported in front, the notice opens the
        // splash in a new task.
        assertEquals(0, PushReceiver.msgNum);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FristActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With the main screen in front, the next tap reloads the order lists instead of starting
        // any activity.
        inFront(MainActivity.class);
        push("{\"type\":3,\"content\":\"新订单\"}");
        // Clearing after the push drops any broadcast it sent, so getOrderSent below sees only the
        // one the tap sends.
        shadowOf(app).clearBroadcastIntents();
        notice().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(getOrderSent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
