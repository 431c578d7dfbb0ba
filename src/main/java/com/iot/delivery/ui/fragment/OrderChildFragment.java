/*
 * One tab of the order lists, with its list type (1 new, 2 in delivery, 3 failed) taken from the
 * arguments. get_order_list fetches that type and refills the list shared with OrderListAdapter.
 * It runs on resume, on pull-to-refresh, on a GetOrder broadcast, after a confirmed delivery, and
 * when OrderFragment selects the tab. Row clicks come back from the adapter as Messages to
 * handler. handler either opens a detail or failure screen or asks for confirmation before
 * reporting delivery success. The broadcast receiver is registered per view creation and
 * unregistered in onDestroyView.
 */
package com.iot.delivery.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.iot.delivery.R;
import com.iot.delivery.frame.api.DeliverApi;
import com.iot.delivery.frame.api.RSCode;
import com.iot.delivery.frame.fragment.BaseFragment;
import com.iot.delivery.frame.pojo.OrderList;
import android.support.v7.widget.DividerItemDecoration;
import com.iot.delivery.frame.util.Logs;
import com.iot.delivery.frame.util.Toasts;
import com.iot.delivery.frame.widget.TipsDialog;
import com.iot.delivery.ui.activity.OrderDetailActivity;
import com.iot.delivery.ui.activity.OrderFailureActivity;
import com.iot.delivery.ui.adapter.OrderListAdapter;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Codes the adapter puts in msg.what; handleMessage switches on them and ignores any other
     * value, so they must stay distinct.
     */
    public static final int DELIVER_DETAIL = 0x01, DELIVER_ING_DETAIL = 0x02,
            DELIVER_FAILURE_DETAIL = 0x03, DELIVER_SUCCESS = 0x05, DELIVER_FAILURE = 0x06;
    /**
     * Any broadcast with this action makes every live instance reload its own list type.
     */
    public static final String ACTION = "android.intent.action.GetOrder";

    /**
     * Stays 1 when the fragment has no arguments; OrderFragment gives each tab its position plus
     * 1.
     */
    private int type = 1;
    /**
     * Set only by onRefresh, so only pull-to-refresh loads stop the spinner; loads from resume,
     * broadcast or tab selection leave it alone.
     */
    private boolean isRefresh = false;

    private List<OrderList> orderLists;
    private OrderListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recycler;

    private TipsDialog dialog;
    private GetOrderReceiver getOrderReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_child, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered on the activity and paired with the unregister in onDestroyView, since this
        // runs again each time the view is re-created.
        registerReceiver();

        dialog = new TipsDialog(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 for a missing key, and the adapter treats 0 as the failed-order
            // layout.
            type = bundle.getInt("type");
        }

        swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.theme_color_default);
        swipeRefresh.setOnRefreshListener(this);

        recycler = (RecyclerView) getView().findViewById(R.id.recycler);
        recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The list is a field, so it outlives view re-creation, and the new adapter binds the same
        // list earlier replies filled.
        if (orderLists == null) {
            orderLists = new ArrayList<>();
        }
        adapter = new OrderListAdapter(handler, orderLists, type);
        recycler.setAdapter(adapter);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call made for this view, so the activity does not keep a
        // receiver for a destroyed view.
        getActivity().unregisterReceiver(getOrderReceiver);
    }

    private void registerReceiver() {

        getOrderReceiver = new GetOrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        getActivity().registerReceiver(getOrderReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        get_order_list(type);
    }

    /**
     * The request uses the parameter, not the field, so the type passed by onPageSelected is used
     * for this call. Replies are not matched to requests, so whichever arrives last fills the
     * list.
     */
    public void get_order_list(int type) {

        DeliverApi.getInstance().get_order_list(type, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("get_order_list:" + response.toString());
                    if (orderLists == null) {
                        orderLists = new ArrayList<>();
                    }
                    // The list is cleared and refilled in place so the adapter's reference stays
                    // valid. Assigning a new list would leave the adapter bound to the old one.
                    orderLists.clear();

                    orderLists.addAll(JSON.parseArray(response.optString("order"), OrderList.class));

                    adapter.notifyDataSetChanged();

                    // The spinner is stopped only for a pull-to-refresh load; onFailure does the
                    // same, so a network error does not leave it spinning.
                    if (isRefresh) {
                        isRefresh = false;
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (isRefresh) {
                    isRefresh = false;
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Once the server accepts, the list is reloaded so it shows the server's state after the
     * change.
     */
    private void deliver_success(int oid) {
        DeliverApi.getInstance().deliver_success(oid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("deliver_success:" + response.toString());
                    get_order_list(type);
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Posting to the layout runs the reload on the UI thread after the current frame.
        // isRefresh is set before the request starts, so the reply handlers know to stop the
        // spinner.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                get_order_list(type);
            }
        });
    }

    // Handles clicks forwarded by the list adapter; msg.obj carries the order id.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A new bundle per message. oid is read from msg.obj as an Integer, which matches what
            // the adapter boxes.
            Bundle bundle = new Bundle();
            // Failed-order screens get type 3. FAILURE_DETAIL comes from the detail button of a
            // failed row, FAILURE_CONFIRM from the failure button of an in-delivery row.
            switch (msg.what) {
                // Detail opens with type 1 for new orders and type 2 for in-delivery orders,
                // telling OrderDetailActivity which list the row came from.
                case DELIVER_DETAIL:
                    bundle.putInt("oid", (Integer) msg.obj);
                    bundle.putInt("type", 1);
                    startActivity(OrderDetailActivity.class, bundle);
                    break;
                case DELIVER_ING_DETAIL:
                    bundle.putInt("oid", (Integer) msg.obj);
                    bundle.putInt("type", 2);
                    startActivity(OrderDetailActivity.class, bundle);
                    break;
                case DELIVER_FAILURE_DETAIL:
                    bundle.putInt("oid", (Integer) msg.obj);
                    bundle.putInt("type", 3);
                    bundle.putInt("status", OrderFailureActivity.FAILURE_DETAIL);
                    startActivity(OrderFailureActivity.class, bundle);
                    break;
                // Success is not reported right away; it waits for confirmation in initDialog.
                case DELIVER_SUCCESS:
                    initDialog((Integer) msg.obj);
                    break;
                case DELIVER_FAILURE:
                    bundle.putInt("oid", (Integer) msg.obj);
                    bundle.putInt("type", 3);
                    bundle.putInt("status", OrderFailureActivity.FAILURE_CONFIRM);
                    startActivity(OrderFailureActivity.class, bundle);
                    break;
            }
        }
    };

    /**
     * The shared dialog gets a new listener on each call, so confirming acts on the oid of the
     * latest tap. The dialog is dismissed right after the request starts, not after its reply.
     */
    private void initDialog(final int oid) {

        dialog.setMessage("你确认已经送达完毕");
        dialog.setOnClickTipsListener(new TipsDialog.OnClickTipsListener() {
            @Override
            public void onConfirm() {
                deliver_success(oid);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    class GetOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked even though the filter only admits ACTION.
            if (intent.getAction().equals(ACTION)) {
                get_order_list(type);
            }
        }
    }

}
