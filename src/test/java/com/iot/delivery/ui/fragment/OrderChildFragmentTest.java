/*
 * Tests the main screen's three order tabs: new, in delivery and failed. Each list reloads on an
 * OrderChildFragment.ACTION broadcast, on being shown in the pager and on a swipe refresh. A tab
 * whose view is rebuilt must keep a single receiver, all receivers must go on destroy, and
 * confirming a delivery must remove the order.
 */
package com.iot.delivery.ui.fragment;

import static com.iot.delivery.TestSupport.await;
import static com.iot.delivery.TestSupport.awaitRows;
import static com.iot.delivery.TestSupport.call;
import static com.iot.delivery.TestSupport.confirm;
import static com.iot.delivery.TestSupport.tab;
import static com.iot.delivery.TestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.iot.delivery.MainScreenTestCase;
import com.iot.delivery.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderChildFragmentTest extends MainScreenTestCase {

    @Test
    public void tabsLoadAndReloadOnBroadcastPageChangeAndSwipe() {
        start();
        // At the start all four seeded orders are new, and the other two tabs are empty.
        awaitRows(tab(main, 0), 101, 102, 103, 104);
        awaitRows(tab(main, 1));
        awaitRows(tab(main, 2));

        // Another courier takes 101; a GetOrder broadcast reloads the lists.
        call("get_order?oid=101&deliver_id=2");
        main.sendBroadcast(new Intent(OrderChildFragment.ACTION));
        awaitRows(tab(main, 0), 102, 103, 104);

        // Taken elsewhere by this courier (another device): showing the tab reloads it.
        call("get_order?oid=102&deliver_id=1");
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        awaitRows(tab(main, 1), 102);

        call("get_order?oid=103&deliver_id=1");
        SwipeRefreshLayout swipe = tab(main, 1).getView().findViewById(R.id.swipeRefresh);
        // The spinner is set by hand and onRefresh is called directly, mimicking a pull; the
        // spinner must be off again after the reload.
        swipe.setRefreshing(true);
        tab(main, 1).onRefresh();
        awaitRows(tab(main, 1), 102, 103);
        await(() -> !swipe.isRefreshing());
    }

    @Test
    public void aTabWhoseViewIsRebuiltListensOnce() {
        start();
        awaitRows(tab(main, 0), 101, 102, 103, 104);
        // Detached and attached again, as a pager does with a page it lets go off-screen.
        FragmentManager pages = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        pages.beginTransaction().detach(tab(main, 2)).commitNow();
        pages.beginTransaction().attach(tab(main, 2)).commitNow();
        // There is one receiver per tab, so detaching and attaching tab 2 must not register a
        // second one.
        assertEquals(3, listeners());
        controller.pause().stop().destroy();
        // Destroying the main screen must unregister every tab's receiver.
        assertEquals(0, listeners());
    }

    private static int listeners() {
        // Counts the receivers that Robolectric's shadow application holds for ACTION.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(OrderChildFragment.ACTION)).size();
    }

    @Test
    public void confirmingADeliveryRemovesItFromTheList() {
        call("get_order?oid=102&deliver_id=1");
        start();
        tapInRow(tab(main, 1), 102, R.id.tv_confirm);
        confirm("你确认已经送达完毕");
        awaitRows(tab(main, 1));
        // The server is checked too: 102 must no longer be in its in-delivery list.
        assertFalse(call("get_order_list?type=2&deliver_id=1").contains("102"));
    }
}
