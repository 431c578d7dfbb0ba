/*
 * Shows one order's customer fields and goods list, and can let the courier confirm that the order
 * goes out for delivery. onCreate and onNewIntent both go through getExtras, which rebuilds the
 * layout, reads oid and type from the intent, and calls initView. initView sets up the list with
 * its header and footer and starts get_order_detail. A successful answer is parsed into
 * orderDetailInfo, and initData then fills the goods adapter, the header texts and the footer
 * button. Confirming in the TipsDialog calls get_order, which leaves the screen through
 * onBackPressed once the server reports success.
 */
package com.iot.delivery.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iot.delivery.R;
import com.iot.delivery.frame.activity.BaseActivity;
import com.iot.delivery.frame.api.DeliverApi;
import com.iot.delivery.frame.api.RSCode;
import com.iot.delivery.frame.pojo.OrderDetailInfo;
import com.iot.delivery.frame.util.Logs;
import com.iot.delivery.frame.util.Toasts;
import com.iot.delivery.frame.widget.TipsDialog;
import com.iot.delivery.frame.widget.ToolBar;
import com.iot.delivery.ui.adapter.OrderDetailGoodsAdapter;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    private int oid;//订单id
    private int type;//为1时显示派送按钮

    private ListView lv_list;
    private OrderDetailGoodsAdapter adapter;

    private View headerView;
    private View footerView;

    /**
     * Stays null until the detail request succeeds; initData, initListView and get_order all read
     * it, so they can only run after that answer.
     */
    private OrderDetailInfo orderDetailInfo;
    private TipsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() in getExtras would still return the first intent and its
        // old extras.
        setIntent(intent);
        getExtras();
    }

    private void getExtras() {
        // Setting the content view again on every new intent gives a fresh view tree, so the
        // header and footer are added to a new ListView rather than stacked on the old one.
        setContentView(R.layout.activity_order_detail);
        if (dialog == null)
            dialog = new TipsDialog(this);

        Bundle bundle = this.getIntent().getExtras();
        // A missing key reads as 0, so with no type extra the delivery button stays hidden.
        if (bundle != null) {
            oid = bundle.getInt("oid");
            type = bundle.getInt("type");
        }

        initView();
    }

    private void initView() {
        initToolBar();

        lv_list = (ListView) findViewById(R.id.lv_list);
        // Header and footer go in before initData calls setAdapter, since older ListView versions
        // refuse addHeaderView after an adapter is set.
        lv_list.addHeaderView(getHeaderView());
        lv_list.addFooterView(getFooterView());
        get_order_detail();
    }

    private View getHeaderView() {
        // Kept in a field so initListView can look up its TextViews once the data arrives.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_order_detail_header, null);
        return headerView;
    }

    private View getFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_order_detail_footer, null);
        return footerView;
    }

    /**
     * 获取订单详情
     */
    private void get_order_detail() {
        DeliverApi.getInstance().get_order_detail(oid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Success is RSCode.SUCCESS inside a normal response. Any other code only shows
                // rs_msg and leaves the list empty.
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("get_order_detail:" + response.toString());
                    // The whole response is mapped by fastjson, so OrderDetailInfo field names
                    // must match the JSON keys.
                    orderDetailInfo = JSON.parseObject(response.toString(), OrderDetailInfo.class);
                    if (orderDetailInfo != null)
                        initData();
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    private void initData() {
        adapter = new OrderDetailGoodsAdapter(this, orderDetailInfo.goods_list);
        lv_list.setAdapter(adapter);

        initListView();
    }

    private void initListView() {
        TextView tv_cell = (TextView) headerView.findViewById(R.id.tv_cell);
        TextView tv_order_code = (TextView) headerView.findViewById(R.id.tv_order_code);
        TextView tv_receiver = (TextView) headerView.findViewById(R.id.tv_receiver);
        TextView tv_phone = (TextView) headerView.findViewById(R.id.tv_phone);
        TextView tv_addr = (TextView) headerView.findViewById(R.id.tv_addr);
        TextView tv_receive_time = (TextView) headerView.findViewById(R.id.tv_receive_time);

        tv_cell.setText(orderDetailInfo.cell_name);
        tv_order_code.setText("订单编号:" + orderDetailInfo.order_code);
        tv_receiver.setText("收货人:" + orderDetailInfo.receiver);
        tv_phone.setText("联系方式:" + orderDetailInfo.phone);
        tv_addr.setText("收货地址:" + orderDetailInfo.addr);
        tv_receive_time.setText("需送达时间:" + orderDetailInfo.receive_time);

        Button btn_delivery = (Button) footerView.findViewById(R.id.btn_delivery);
        // OrderFailureActivity opens this screen with type 3, which takes this branch and hides
        // the button.
        if (type == 1) {
            btn_delivery.setVisibility(View.VISIBLE);
            btn_delivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDialog();
                }
            });
        } else {
            btn_delivery.setVisibility(View.GONE);
        }
    }

    private void initDialog() {
        dialog.setMessage("你确认马上派送");
        dialog.setOnClickTipsListener(new TipsDialog.OnClickTipsListener() {
            @Override
            public void onConfirm() {
                // The request is sent and the dialog closes at once, whatever the server later
                // answers.
                get_order();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 确认派送
     */
    private void get_order() {
        // Uses the oid returned by the server, not the one from the intent extras.
        DeliverApi.getInstance().get_order(orderDetailInfo.oid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("get_order:" + response.toString());
                    // On success the screen closes; on a failure code the courier stays here and
                    // sees rs_msg.
                    onBackPressed();
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    //初始化ToolBar
    private void initToolBar() {
        ToolBar toolBar = (ToolBar) findViewById(R.id.toolbar);
        toolBar.setText(ToolBar.CENTER_TEXT, "订单详情");
        toolBar.setLogo(ToolBar.LEFT_LOGO, R.mipmap.ic_back_white);
        toolBar.setCustomClick(new ToolBar.ToolBarClick() {
            @Override
            public void left() {
                onBackPressed();
            }

            @Override
            public void center() {

            }

            @Override
            public void right() {

            }
        });
    }
}
