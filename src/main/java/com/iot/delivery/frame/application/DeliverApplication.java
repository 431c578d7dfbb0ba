/*
 * Sets up the helper singletons when the process starts, then fires two independent requests:
 * device registration and fetching the variable configuration. Both run asynchronously and may
 * finish in either order. A successful registration stores the returned did in DeliverConfig and
 * in preferences, keeps the returned key in memory only, and only then starts the push service.
 * The config result replaces DeliverConfig.configInfo, and a failing response from either request
 * shows the server's rs_msg as a toast.
 */
package com.iot.delivery.frame.application;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.iot.delivery.frame.api.DeliverApi;
import com.iot.delivery.frame.api.RSCode;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.pojo.ConfigInfo;
import com.iot.delivery.frame.util.DeliveryUtil;
import com.iot.delivery.frame.util.Logs;
import com.iot.delivery.frame.util.SPUtils;
import com.iot.delivery.frame.util.TelManager;
import com.iot.delivery.frame.util.Toasts;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class DeliverApplication extends Application {
    private static DeliverApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance is non-null from here on; before onCreate runs it returns
        // null.
        mApplication = this;
        Toasts.init(getApplicationContext());
        SPUtils.init(getApplicationContext());
        TelManager.init(getApplicationContext());
        DeliveryUtil.init(getApplicationContext());
        DeliveryUtil.configImageLoader();
        // The requests come after the helpers are initialised because reg_device reads the device
        // id and model from TelManager, and the handlers use SPUtils and Toasts.
        reg_device();
        get_var_config();
    }

    public static DeliverApplication getInstance() {
        return mApplication;
    }

    private void reg_device() {
        try {
            // The model name is URL-encoded as UTF-8 before being put into the parameters.
            DeliverApi.getInstance().reg_device(1, TelManager.getDeviceId(),
                    URLEncoder.encode(TelManager.getDevice_model(), "UTF-8"),
                    DeliveryUtil.getVersionCode(), null, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // optInt returns 0 when rs_code is absent, which never equals SUCCESS
                            // (1000), so a reply without a code goes to the toast branch.
                            if (RSCode.SUCCESS == response.optInt("rs_code")) {
                                // 不记录设备key
                                Logs.e("reg_device:did=" + response.optInt("did"));
                                DeliverConfig.did = response.optInt("did");
                                SPUtils.put("did", DeliverConfig.did);
                                DeliverConfig.did_key = response.optString("key");
                                // Push starts only after did is stored; up_push_code sends
                                // DeliverConfig.did, so a push code reported from here on carries
                                // this device's id.
                                PushManager.getInstance().initialize(getApplicationContext());
                            } else {
                                Toasts.show(response.optString("rs_msg"));
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only satisfies
            // the checked exception.
            e.printStackTrace();
        }
    }

    private void get_var_config() {
        DeliverApi.getInstance().get_var_config(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    // The whole response object is parsed into ConfigInfo, replacing any earlier
                    // value; until this arrives configInfo stays null.
                    DeliverConfig.configInfo = JSON.parseObject(response.toString(), ConfigInfo.class);
                } else {
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }
}
