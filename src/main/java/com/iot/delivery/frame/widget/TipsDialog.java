/*
 * Untitled dialog built from dialog_tips with the AppAlertDialog style. The constructor wires both
 * buttons to this dialog, and onClick dispatches on the clicked view's id, so the listener must be
 * set before the user taps confirm.
 */
package com.iot.delivery.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iot.delivery.R;

/**
 * Confirmation dialog: a message, cancel (closes it) and confirm (calls onConfirm; the caller
 * closes it).
 */
public class TipsDialog extends Dialog implements View.OnClickListener {
    private TextView tv_message;
    private OnClickTipsListener onClickTipsListener;

    public TipsDialog(Context context) {
        super(context, R.style.AppAlertDialog);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tips);
        tv_message = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }

    public void setOnClickTipsListener(OnClickTipsListener onClickTipsListener) {
        this.onClickTipsListener = onClickTipsListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                // With no listener set, a confirm tap does nothing and the dialog stays open.
                if (onClickTipsListener != null) {
                    onClickTipsListener.onConfirm();
                }
            }
            break;
            case R.id.btn_cancel: {
                dismiss();
            }
            break;
        }
    }

    public interface OnClickTipsListener {
        void onConfirm();
    }
}
