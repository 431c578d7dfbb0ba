/*
 * A tab-style control that inflates a layout holding a RadioButton and a label, reads its icon,
 * label and initial checked state from XML attributes, and behaves as a Checkable. A tap goes
 * through performClick to toggle, which only ever moves it from unchecked to checked, and
 * setChecked then notifies the registered OnCheckedChangeListener. Its look is set separately by
 * setChangeImg, which compares a checked id with the id this view had when it was constructed.
 */
package com.iot.delivery.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iot.delivery.R;

public class NavRadioButton extends RelativeLayout implements Checkable {
    private boolean mChecked;
    /**
     * Set while the listener runs, so a setChecked call made from inside the listener changes
     * mChecked without notifying a second time.
     */
    private boolean mBroadcasting;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;
    private RadioButton rbn_check;
    private TextView tv_text;
    /**
     * Taken from getId() in the constructor, after the View constructor has applied android:id
     * from the attributes, so it holds the XML id; a later setId is not seen by setChangeImg.
     */
    private int id;

    public NavRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_nav_radiobutton, this);

        tv_text = (TextView) findViewById(R.id.tv_text);
        rbn_check = (RadioButton) findViewById(R.id.rbn_check);
        // A missing icon or label leaves what the layout set, and nav_checked defaults to false;
        // the array is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Nav_RadioButton);
        Drawable d = array.getDrawable(R.styleable.Nav_RadioButton_nav_src);
        if (d != null) {
            rbn_check.setButtonDrawable(d);
        }
        String title = array.getString(R.styleable.Nav_RadioButton_nav_label);
        if (title != null) {
            setTextTitle(title);
        }
        boolean checked = array.getBoolean(R.styleable.Nav_RadioButton_nav_checked, false);
        rbn_check.setChecked(checked);
        array.recycle();

        // Makes taps on the layout count as clicks, so they reach performClick.
        setClickable(true);
        id = this.getId();
    }

    public void setTextTitle(String s) {
        if (s != null) {
            tv_text.setText(s);
        }
    }

    public void setButtonDrawable(Drawable d) {
        if (d != null) {
            rbn_check.setButtonDrawable(d);
        }
    }

    /**
     * Checked only when checkedId equals the stored id. For example, a group reporting
     * R.id.rbn_order checks that tab with colorPrimary text and unchecks every other tab with
     * text_color_assistant. It changes the inner RadioButton, not mChecked.
     */
    public void setChangeImg(int checkedId) {
        if (checkedId == id) {
            rbn_check.setChecked(true);
            tv_text.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            rbn_check.setChecked(false);
            tv_text.setTextColor(getResources().getColor(R.color.text_color_assistant));
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NavRadioButton checkBoxWidget, boolean isChecked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            // Only the inner button's drawable state is refreshed; its own checked flag is left as
            // it is.
            rbn_check.refreshDrawableState();
            if (!mBroadcasting) {
                mBroadcasting = true;
                if (mOnCheckedChangeWidgetListener != null) {
                    mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
                }
                mBroadcasting = false;
            }
        }
    }

    @Override
    public void toggle() {
        // An unchecked view becomes checked and a checked one stays checked, so a second tap on
        // the same tab sends no change.
        if (!isChecked()) {
            setChecked(!mChecked);
        }
    }

    @Override
    public boolean performClick() {
        // The state change and its listener call happen before super.performClick runs any
        // OnClickListener.
        toggle();
        return super.performClick();
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }
}
