package com.iot.delivery.frame.util;

import android.text.TextUtils;
import android.widget.EditText;

public class StringUtil {

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(getText(editText));
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
