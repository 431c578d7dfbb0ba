/*
 * Tests the failure screen from both ends. Reporting an order in delivery picks a reason from a
 * dialog list and adds a remark, after which the order shows in tab 2. An already failed order
 * shows its stored reason and remark, links to the read-only detail and can be sent out again,
 * landing in tab 1. Orders are put into the needed state first by direct server calls.
 */
package com.iot.delivery.ui.activity;

import static com.iot.delivery.TestSupport.await;
import static com.iot.delivery.TestSupport.awaitRows;
import static com.iot.delivery.TestSupport.call;
import static com.iot.delivery.TestSupport.confirm;
import static com.iot.delivery.TestSupport.next;
import static com.iot.delivery.TestSupport.tab;
import static com.iot.delivery.TestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.delivery.MainScreenTestCase;
import com.iot.delivery.R;
import com.iot.delivery.frame.config.DeliverConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderFailureActivityTest extends MainScreenTestCase {

    private OrderFailureActivity openFromTab(int position, int oid, int viewId) {
        start();
        tapInRow(tab(main, position), oid, viewId);
        OrderFailureActivity failure = next(main, OrderFailureActivity.class);
        // The screen counts as ready once scrollView is visible.
        await(() -> failure.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return failure;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void reportingAFailureSendsThePickedReasonAndRemark() {
        call("get_order?oid=102&deliver_id=1");
        OrderFailureActivity failure = openFromTab(1, 102, R.id.tv_failure);
        assertEquals("收货人:李四", text(failure.findViewById(R.id.tv_receiver)));
        assertEquals(View.VISIBLE, failure.findViewById(R.id.tv_order_type).getVisibility());

        failure.findViewById(R.id.rl_fail_type).performClick();
        // The reason picker is the latest dialog, and findList digs its list out of the dialog's
        // view tree.
        ListView reasons = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Clicking position 3 with a view from the adapter picks the fourth reason, so the label
        // must equal fail_type[3] of the loaded config.
        reasons.performItemClick(reasons.getAdapter().getView(3, null, reasons), 3, 3);
        assertEquals(DeliverConfig.configInfo.fail_type[3], text(failure.findViewById(R.id.tv_fail_type)));
        ((EditText) failure.findViewById(R.id.et_remarks)).setText("地址不存在");

        failure.findViewById(R.id.btn_delivery).performClick();
        confirm("你确认此单已无法派送");
        await(failure::isFinishing);
        String detail = call("fail_detail?oid=102&deliver_id=1");
        // The server's fail_detail reply must carry fail_type 3 and the remark, proving both were
        // sent; the reply doubles as the failure message.
        assertTrue(detail, detail.contains("\"fail_type\":3") && detail.contains("地址不存在"));
        controller.pause().resume();
        awaitRows(tab(main, 2), 102);
    }

    @Test
    public void failureDetailShowsTheReasonAndDeliversAgain() {
        call("get_order?oid=103&deliver_id=1");
        // The remark is percent-encoded UTF-8, which DeliverServer's parse decodes into the text
        // checked below.
        call("deliver_fail?oid=103&deliver_id=1&fail_type=2&remark=%E6%8B%92%E6%94%B6");
        OrderFailureActivity failure = openFromTab(2, 103, R.id.tv_detail);
        assertEquals(DeliverConfig.configInfo.fail_type[2], text(failure.findViewById(R.id.tv_fail_type)));
        assertEquals("拒收", text(failure.findViewById(R.id.tv_remark)));
        assertEquals("再次派送", ((Button) failure.findViewById(R.id.btn_delivery)).getText().toString());

        // tv_detail opens the order detail, which for this failed order must show no accept
        // button.
        failure.findViewById(R.id.tv_detail).performClick();
        OrderDetailActivity detail = next(failure, OrderDetailActivity.class);
        await(() -> text(detail.findViewById(R.id.tv_cell)).length() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_delivery).getVisibility());

        failure.findViewById(R.id.btn_delivery).performClick();
        confirm("你确认此单进行再次派送");
        await(failure::isFinishing);
        controller.pause().resume();
        awaitRows(tab(main, 1), 103);
    }

    /**
     * Depth-first search of the view tree that returns the first ListView, or null when there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
