/*
 * LinearLayout that makes its NavRadioButton children exclusive: addView hooks one shared listener
 * into each, and that listener unchecks the previously checked child, records the new id and
 * notifies the group listener. mCheckedId holds the current choice, and mProtectFromCheckedChange
 * suppresses the callback raised while unchecking. Children of other types are added without the
 * hook.
 */
package com.iot.delivery.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A radio group of NavRadioButtons: checking one unchecks the one checked before, and the group
 * reports the newly checked id.
 */
public class CustomRadioGroup extends LinearLayout {
    /**
     * NO_ID until the first child is checked. It is looked up with findViewById, so children need
     * distinct ids.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final NavRadioButton.OnCheckedChangeListener mChildOnCheckedChangeListener =
            new NavRadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NavRadioButton checkBoxWidget, boolean isChecked) {
                    // Unchecking the previous button calls back here too; that call is ignored.
                    if (mProtectFromCheckedChange || !isChecked) {
                        return;
                    }
                    int id = checkBoxWidget.getId();
                    // A callback for the id that is already checked skips the uncheck step but
                    // still reaches the group listener.
                    if (mCheckedId != View.NO_ID && mCheckedId != id) {
                        View previous = findViewById(mCheckedId);
                        if (previous instanceof NavRadioButton) {
                            // Set around setChecked(false) so the callback that the previous
                            // button fires is dropped instead of re-entering this logic.
                            mProtectFromCheckedChange = true;
                            ((NavRadioButton) previous).setChecked(false);
                            mProtectFromCheckedChange = false;
                        }
                    }
                    mCheckedId = id;
                    if (mOnCheckedChangeListener != null) {
                        mOnCheckedChangeListener.onCheckedChanged(CustomRadioGroup.this, id);
                    }
                }
            };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView overloads, including the ones layout inflation uses, route
        // through this one, so buttons declared in XML get the listener too.
        if (child instanceof NavRadioButton) {
            ((NavRadioButton) child).setOnCheckedChangeWidgetListener(mChildOnCheckedChangeListener);
        }
        super.addView(child, index, params);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }
}
