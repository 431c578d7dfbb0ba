package com.iot.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iot.delivery.frame.api.ApiConfig;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.util.SPUtils;
import com.iot.delivery.ui.activity.MainActivity;
import com.iot.delivery.ui.fragment.OrderChildFragment;
import com.iot.delivery.ui.fragment.OrderFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper, a frame at a time, until condition holds, as replies from the stand-in arrive. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Calls the stand-in directly, as another courier's app would; returns the reply. */
    public static String call(String endpointAndQuery) {
        try (InputStream in = new URL(ApiConfig.METHOD_DELIVER.MODEL_DELIVER + endpointAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app's start, then stores courier 1's login as LoginActivity does. */
    public static void loggedIn() {
        await(() -> DeliverConfig.did > 0 && DeliverConfig.configInfo != null);
        DeliverConfig.deliver_id = 1;
        SPUtils.put("deliver_id", 1);
        DeliverConfig.isLogin = true;
    }

    /** The order tab at position (0 new, 1 in delivery, 2 failed) of the main screen. */
    public static OrderChildFragment tab(MainActivity main, int position) {
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().getFragments().get(0);
        return (OrderChildFragment) orders.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** Waits until the tab shows these orders, in this order. */
    public static RecyclerView awaitRows(OrderChildFragment tab, int... oids) {
        RecyclerView recycler = tab.getView().findViewById(R.id.recycler);
        await(() -> {
            if (recycler.getChildCount() != oids.length) return false;
            for (int i = 0; i < oids.length; i++) {
                if (!orderCode(recycler.getChildAt(i)).endsWith("" + oids[i])) return false;
            }
            return true;
        });
        return recycler;
    }

    private static String orderCode(View row) {
        return ((TextView) row.findViewById(R.id.tv_order_code)).getText().toString();
    }

    /** Waits for the row of order oid in the tab, then taps the view with this id in it (0: the row). */
    public static void tapInRow(OrderChildFragment tab, int oid, int id) {
        RecyclerView recycler = tab.getView().findViewById(R.id.recycler);
        View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (orderCode(recycler.getChildAt(i)).endsWith("" + oid)) row[0] = recycler.getChildAt(i);
            }
            return row[0] != null;
        });
        (id == 0 ? row[0] : row[0].findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the dialog in front. */
    public static void confirm(String message) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** Opens the screen that from asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
