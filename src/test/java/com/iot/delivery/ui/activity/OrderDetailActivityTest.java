/*
 * Tests the order detail screen opened from a row in the main screen's tabs. A new order shows its
 * receiver and goods and can be accepted, after which it appears in tab 1. An order taken by
 * another courier meanwhile is refused, and an order already in delivery opens read-only.
 */
package com.iot.delivery.ui.activity;

import static com.iot.delivery.TestSupport.await;
import static com.iot.delivery.TestSupport.awaitRows;
import static com.iot.delivery.TestSupport.awaitToast;
import static com.iot.delivery.TestSupport.call;
import static com.iot.delivery.TestSupport.confirm;
import static com.iot.delivery.TestSupport.next;
import static com.iot.delivery.TestSupport.tab;
import static com.iot.delivery.TestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.delivery.MainScreenTestCase;
import com.iot.delivery.R;

import org.junit.Test;

public class OrderDetailActivityTest extends MainScreenTestCase {

    private OrderDetailActivity openFromTab(int position, int oid, int viewId) {
        start();
        tapInRow(tab(main, position), oid, viewId);
        OrderDetailActivity detail = next(main, OrderDetailActivity.class);
        // tv_cell is filled only once the detail has loaded, so a non-empty cell name marks the
        // screen as ready.
        await(() -> text(detail, R.id.tv_cell).length() > 0);
        return detail;
    }

    private static String text(OrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void newOrderDetailAcceptsTheOrder() {
        OrderDetailActivity detail = openFromTab(0, 101, R.id.tv_check_order);
        assertEquals("阳光小区", text(detail, R.id.tv_cell));
        assertEquals("收货人:张三", text(detail, R.id.tv_receiver));
        // Order 101 has two goods, so the adapter's count must be 4: two rows beyond the goods.
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_list)).getAdapter().getCount() - 2);

        detail.findViewById(R.id.btn_delivery).performClick();
        confirm("你确认马上派送");
        await(detail::isFinishing);
        // The main screen is paused and resumed before tab 1 is checked, giving it the chance to
        // reload after the detail screen closed.
        controller.pause().resume();
        awaitRows(tab(main, 1), 101);
    }

    @Test
    public void anOrderTakenMeanwhileIsRefused() {
        OrderDetailActivity detail = openFromTab(0, 101, R.id.tv_check_order);
        // Courier 2 takes 101 while the screen is open, so the accept is refused with the server's
        // message and the screen must stay open.
        call("get_order?oid=101&deliver_id=2");
        detail.findViewById(R.id.btn_delivery).performClick();
        confirm("你确认马上派送");
        awaitToast("订单已被接走");
        assertFalse(detail.isFinishing());
    }

    @Test
    public void inDeliveryDetailIsReadOnly() {
        call("get_order?oid=103&deliver_id=1");
        OrderDetailActivity detail = openFromTab(1, 103, 0);
        assertEquals("收货人:王五", text(detail, R.id.tv_receiver));
        // For an order already in delivery, the accept button must be gone.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_delivery).getVisibility());
    }
}
