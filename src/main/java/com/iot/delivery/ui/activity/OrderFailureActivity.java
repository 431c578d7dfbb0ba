/*
 * Shows the details of a failed delivery and, depending on the status extra, lets the courier
 * either confirm the failure with a reason and remark or send the order out again. getExtras runs
 * from both onCreate and onNewIntent. It reads oid, type and status, rebuilds hashMap with one
 * flag per entry of DeliverConfig.configInfo.fail_type, and calls initView, which binds the views
 * and starts fail_detail. A successful answer fills the screen in initData, which also sets up the
 * controls for the current mode. The action button opens a TipsDialog whose confirm calls
 * deliver_fail or deliver_again, and each of these closes the screen on success. hashMap is shared
 * by the picker's FailTypeAdapter, its item click handler and deliver_fail.
 */
package com.iot.delivery.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iot.delivery.R;
import com.iot.delivery.frame.activity.BaseActivity;
import com.iot.delivery.frame.api.DeliverApi;
import com.iot.delivery.frame.api.RSCode;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.pojo.FailureDetailInfo;
import com.iot.delivery.frame.util.Logs;
import com.iot.delivery.frame.util.StringUtil;
import com.iot.delivery.frame.util.Toasts;
import com.iot.delivery.frame.widget.TipsDialog;
import com.iot.delivery.frame.widget.ToolBar;
import com.iot.delivery.ui.adapter.FailTypeAdapter;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 派送失败详情
 */
public class OrderFailureActivity extends BaseActivity {

    /**
     * Values expected in the status extra. Any other value leaves the button text and fail-type
     * label unset, and confirming the dialog only closes it.
     */
    public static final int FAILURE_DETAIL = 1;
    public static final int FAILURE_CONFIRM = 2;

    private int oid;//订单id
    private int type = 1;
    private int status;//FAILURE_DETAIL 或 FAILURE_CONFIRM

    /**
     * Used as the Context inside anonymous listeners, where this would refer to the listener.
     */
    private OrderFailureActivity instance;

    /**
     * Maps each index of the configured fail_type array to whether it is the chosen reason; the
     * code keeps at most one entry true.
     */
    private HashMap<Integer, Boolean> hashMap;
    private FailureDetailInfo failureDetailInfo;
    private AlertDialog alertDialog;
    private FailTypeAdapter adapter;

    private ScrollView scrollView;
    private TextView tv_detail;
    private TextView tv_cell;
    private TextView tv_order_code;
    private TextView tv_order_type;
    private TextView tv_receiver;
    private TextView tv_phone;
    private TextView tv_addr;
    private TextView tv_receive_time;
    private TextView tv_remark;
    private TextView tv_fail_type;

    private Button btn_delivery;
    private ImageView iv_more;
    private RelativeLayout rl_fail_type;
    private EditText et_remarks;

    private TipsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getExtras();
    }

    private void getExtras() {
        instance = this;
        setContentView(R.layout.activity_order_failure);
        if (dialog == null)
            dialog = new TipsDialog(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            oid = bundle.getInt("oid");
            type = bundle.getInt("type");
            status = bundle.getInt("status");
        }

        // Cleared and refilled on every intent, so a reason picked for an earlier order does not
        // carry over.
        if (hashMap == null)
            hashMap = new HashMap<>();
        hashMap.clear();
        // Index 1 starts selected. With four fail types the map is {0:false, 1:true, 2:false,
        // 3:false}, so deliver_fail sends 1 if the picker is never opened. With a single fail type
        // nothing is true and 0 is sent.
        for (int i = 0; i < DeliverConfig.configInfo.fail_type.length; i++) {
            if (i == 1)
                hashMap.put(i, true);
            else
                hashMap.put(i, false);
        }

        initView();
    }

    private void initView() {
        initToolBar();

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        tv_cell = (TextView) findViewById(R.id.tv_cell);
        tv_order_code = (TextView) findViewById(R.id.tv_order_code);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_fail_type = (TextView) findViewById(R.id.tv_fail_type);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        btn_delivery = (Button) findViewById(R.id.btn_delivery);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        rl_fail_type = (RelativeLayout) findViewById(R.id.rl_fail_type);
        et_remarks = (EditText) findViewById(R.id.et_remarks);

        fail_detail();
    }

    /**
     * 获取派送失败详情
     */
    private void fail_detail() {
        DeliverApi.getInstance().fail_detail(oid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("fail_detail:" + response.toString());
                    failureDetailInfo = JSON.parseObject(response.toString(), FailureDetailInfo.class);
                    if (failureDetailInfo != null) {
                        initData();
                    }
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    private void initData() {
        tv_cell.setText(failureDetailInfo.cell_name);
        tv_order_code.setText("订单编号:" + failureDetailInfo.order_code);
        // order_type 1 shows the extra type label; every other value hides it.
        if (failureDetailInfo.order_type == 1)
            tv_order_type.setVisibility(View.VISIBLE);
        else
            tv_order_type.setVisibility(View.GONE);
        tv_receiver.setText("收货人:" + failureDetailInfo.receiver);
        tv_phone.setText("联系方式:" + failureDetailInfo.phone);
        tv_addr.setText("收货地址:" + failureDetailInfo.addr);
        tv_receive_time.setText("需送达时间:" + failureDetailInfo.receive_time);
        tv_remark.setText(failureDetailInfo.remark);
        // Type 3 makes OrderDetailActivity hide its delivery button, so that screen is view only
        // from here.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("oid", failureDetailInfo.oid);
                bundle.putInt("type", 3);
                startActivity(OrderDetailActivity.class, bundle);
            }
        });

        // Confirm mode swaps the read-only remark for an editable box and makes the reason row
        // open a picker.
        if (status == FAILURE_CONFIRM) {
            et_remarks.setVisibility(View.VISIBLE);
            tv_remark.setVisibility(View.GONE);
            iv_more.setVisibility(View.VISIBLE);
            rl_fail_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is built again on each tap, with a new adapter over the same
                    // hashMap, so it always shows the current choice.
                    AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                    builder.setTitle(DeliverConfig.configInfo.fail_type[0]);
                    ListView listView = new ListView(instance);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped row becomes the only true entry; for example, tapping row
                            // 2 of four leaves only key 2 true. Row positions equal fail_type
                            // indexes because the adapter covers the whole array and the ListView
                            // has no header.
                            for (int i = 0; i < hashMap.size(); i++) {
                                if (i == position)
                                    hashMap.put(i, true);
                                else
                                    hashMap.put(i, false);
                            }
                            adapter.notifyDataSetChanged();
                            alertDialog.dismiss();
                            // The label only mirrors the choice; deliver_fail reads the choice
                            // back from hashMap.
                            tv_fail_type.setText(DeliverConfig.configInfo.fail_type[position]);
                        }
                    });
                    adapter = new FailTypeAdapter(instance, DeliverConfig.configInfo.fail_type, hashMap);
                    listView.setAdapter(adapter);
                    builder.setView(listView);
                    alertDialog = builder.show();
                }
            });
            btn_delivery.setText("确认派送失败");
        } else if (status == FAILURE_DETAIL) {
            et_remarks.setVisibility(View.GONE);
            tv_remark.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.GONE);
            btn_delivery.setText("再次派送");
            // The server's fail_type is used directly as an index into the local fail_type array,
            // so it must lie within that array's bounds.
            tv_fail_type.setText(DeliverConfig.configInfo.fail_type[failureDetailInfo.fail_type]);
        }

        btn_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });

        // Shown only at the end of initData, after every field above has been set.
        scrollView.setVisibility(View.VISIBLE);
    }

    private void initDialog() {
        if (status == FAILURE_CONFIRM) {
            dialog.setMessage("你确认此单已无法派送");
        } else if (status == FAILURE_DETAIL) {
            dialog.setMessage("你确认此单进行再次派送");
        }

        // The listener is replaced on each open, and status is checked again when the courier
        // confirms.
        dialog.setOnClickTipsListener(new TipsDialog.OnClickTipsListener() {
            @Override
            public void onConfirm() {
                if (status == FAILURE_CONFIRM) {
                    deliver_fail();
                } else if (status == FAILURE_DETAIL) {
                    deliver_again();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 再次派送
     */
    private void deliver_again() {
        // Uses the oid returned by the server, not the one from the intent extras.
        DeliverApi.getInstance().deliver_again(failureDetailInfo.oid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("deliver_again:" + response.toString());
                    onBackPressed();
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    /**
     * 确认派送失败
     */
    private void deliver_fail() {
        // The fail type is the one picked in the list (marked true); the remark is read from the
        // text box as it stands at the moment of confirming.
        int failType = 0;
        // Keys run from 0 to size-1 because the map was filled that way, so get(i) always finds a
        // value. If several entries were true, the last one would win.
        for (int i = 0; i < hashMap.size(); i++) {
            if (hashMap.get(i)) failType = i;
        }
        DeliverApi.getInstance().deliver_fail(failureDetailInfo.oid, failType, StringUtil.getText(et_remarks), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("deliver_fail:" + response.toString());
                    // On success the screen closes; on a failure code it stays open and shows
                    // rs_msg.
                    onBackPressed();
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    //初始化ToolBar
    private void initToolBar() {
        // Only the left back icon acts; taps on the center and right parts do nothing.
        ToolBar toolBar = (ToolBar) findViewById(R.id.toolbar);
        toolBar.setText(ToolBar.CENTER_TEXT, "派送失败详情");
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
