/*
 * Login screen that checks that the account and password are filled in and sends them through
 * DeliverApi. On a success code it stores the returned deliver_id, marks the session logged in and
 * opens MainActivity in place of itself. An eye icon switches the password between masked and
 * plain display. The back key needs two presses within two seconds, and the second press finishes
 * the screen and ends the process.
 */
package com.iot.delivery.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iot.delivery.R;
import com.iot.delivery.frame.activity.BaseActivity;
import com.iot.delivery.frame.api.DeliverApi;
import com.iot.delivery.frame.api.RSCode;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.util.Logs;
import com.iot.delivery.frame.util.SPUtils;
import com.iot.delivery.frame.util.StringUtil;
import com.iot.delivery.frame.util.Toasts;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. The first back press sets it, and a timer clears
     * it two seconds later.
     */
    private static Boolean isExit = false;
    private final static int NOTIFICATION_ID = 1;
    private Context context;//上下文环境
    private EditText et_account, et_password;//用户名 密码

    private boolean isShowPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_eye).setOnClickListener(this);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password.setTypeface(Typeface.DEFAULT);
        et_password.setTransformationMethod(new PasswordTransformationMethod());
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_contact_customer_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye: {
                // Nothing happens while the field is empty. Otherwise isShowPassword tracks which
                // transformation is applied, and each tap swaps to the other one.
                if (!StringUtil.isEmpty(et_password)) {
                    if (isShowPassword) {
                        isShowPassword = false;
                        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        isShowPassword = true;
                        et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    // Puts the cursor back at the end of the text after the swap.
                    et_password.setSelection(et_password.getText().length());
                }
            }
            break;
            case R.id.btn_login: {
                // The request is sent only when checkInput passes, and the account text is logged
                // first.
                if (checkInput()) {
                    Logs.e(StringUtil.getText(et_account));
                    deliver_login();
                }
            }
            break;
            case R.id.tv_contact_customer_service: {
                Toasts.show("暂未开放");
            }
            break;
        }
    }

    /**
     * 输入验证
     */
    private boolean checkInput() {
        // The account is checked before the password, so at most one toast appears, and the
        // password is checked only when an account is present.
        boolean flag = true;
        if (StringUtil.isEmpty(et_account)) {
            flag = false;
            Toasts.show("账号不能为空");
        } else if (StringUtil.isEmpty(et_password)) {
            flag = false;
            Toasts.show("密码不能为空");
        }
        return flag;
    }

    /**
     * 登录
     */
    private void deliver_login() {
        // Both fields are read as they stand at the moment of the tap, and the handler below
        // reacts to the parsed JSON body.
        DeliverApi.getInstance().deliver_login(StringUtil.getText(et_account), StringUtil.getText(et_password), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // RSCode.SUCCESS marks success. A missing deliver_id reads as 0 through optInt and
                // is still stored in memory and in SPUtils under "deliver_id".
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("reg_device:" + response.toString());
                    DeliverConfig.deliver_id = response.optInt("deliver_id");
                    SPUtils.put("deliver_id", response.optInt("deliver_id"));
                    DeliverConfig.isLogin = true;
                    startActivity(MainActivity.class);
                    finish();
                } else {
                    // On any other code the server's rs_msg is shown and the screen stays open for
                    // another try.
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling super, and only the back key triggers the
        // two-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets the flag, shows the toast and starts a one-shot Timer whose thread
     * clears the flag after 2000 ms and then cancels itself. A second press inside that window
     * calls finish and then System.exit(0), which ends the whole process, not just this screen.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
}
