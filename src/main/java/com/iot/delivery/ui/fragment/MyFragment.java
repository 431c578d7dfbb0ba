/*
 * Shows the deliverer's profile (avatar, code and phone) and offers logout. The views are found in
 * onActivityCreated, and the profile is fetched again on every onResume through get_deliver_info,
 * which parses the reply into deliverInfo and lets initData fill the views. The logout button
 * opens a shared confirmation dialog. Confirming calls deliver_logout, which on success clears the
 * stored login state, opens LoginActivity and finishes the host activity. Only onSuccess is
 * overridden, so the screen reacts only to a JSON reply.
 */
package com.iot.delivery.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iot.delivery.R;
import com.iot.delivery.frame.api.DeliverApi;
import com.iot.delivery.frame.api.RSCode;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.fragment.BaseFragment;
import com.iot.delivery.frame.pojo.DeliverInfo;
import com.iot.delivery.frame.util.DeliveryUtil;
import com.iot.delivery.frame.util.Logs;
import com.iot.delivery.frame.util.SPUtils;
import com.iot.delivery.frame.util.Toasts;
import de.hdodenhof.circleimageview.CircleImageView;
import com.iot.delivery.frame.widget.TipsDialog;
import com.iot.delivery.ui.activity.LoginActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    private CircleImageView iv_photo;
    private TextView tv_code, tv_phone;
    private Button btn_login_out;

    private TipsDialog dialog;

    /**
     * Stays null until the first successful reply; initData runs only after a non-null parse.
     */
    private DeliverInfo deliverInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built once per view creation and reused; initDialog sets its message and listener each
        // time before showing it.
        dialog = new TipsDialog(getActivity());
        iv_photo = (CircleImageView) getView().findViewById(R.id.iv_photo);
        tv_code = (TextView) getView().findViewById(R.id.tv_code);
        tv_phone = (TextView) getView().findViewById(R.id.tv_phone);
        btn_login_out = (Button) getView().findViewById(R.id.btn_login_out);

        btn_login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the profile is reloaded each time the fragment comes back to
        // the foreground.
        get_deliver_info();
    }

    private void get_deliver_info() {

        DeliverApi.getInstance().get_deliver_info(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // RSCode.SUCCESS is the success code. Any other code shows the server's rs_msg
                // and leaves the old values on screen.
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("get_deliver_info:" + response.toString());
                    // The whole reply is parsed as the profile, so its fields are read from the
                    // top level of the response.
                    deliverInfo = JSON.parseObject(response.toString(), DeliverInfo.class);
                    if (deliverInfo != null) {
                        initData();
                    }
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    private void initData() {
        // The default photo resource is passed along with the avatar URL.
        DeliveryUtil.displayImage(deliverInfo.avatar, iv_photo, R.mipmap.ic_default_photo);
        tv_code.setText(deliverInfo.code);
        tv_phone.setText("联系方式:" + deliverInfo.phone);
    }

    private void deliver_logout() {

        DeliverApi.getInstance().deliver_logout(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("deliver_logout:" + response.toString());
                    // Removes the stored deliver_id and clears the in-memory login flag. It then
                    // opens the login screen and finishes the host activity, so back does not
                    // return to this screen.
                    if (SPUtils.contains("deliver_id")) {
                        SPUtils.remove("deliver_id");
                    }
                    DeliverConfig.isLogin = false;
                    startActivity(LoginActivity.class);
                    getActivity().finish();
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });

    }

    private void initDialog() {

        // The message and listener are set on every show, since the dialog instance is shared.
        dialog.setMessage("退出登录后，你将无法收到订单信息");
        dialog.setOnClickTipsListener(new TipsDialog.OnClickTipsListener() {
            @Override
            public void onConfirm() {
                // The dialog closes as soon as the request starts. The logout result arrives later
                // in deliver_logout's handler, where a rejected logout only shows rs_msg.
                deliver_logout();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
