/*
 * Checks the main screen's title and its two tabs. After start and after each tab click,
 * assertShown checks which fragment is visible, which tab is checked and the label colour of both
 * tabs; tabText finds a tab's label inside that tab.
 */
package com.iot.delivery.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.iot.delivery.R;
import com.iot.delivery.ui.fragment.MyFragment;
import com.iot.delivery.ui.fragment.OrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void titleAndTabsSwitchFragments() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("趣优集送", ((TextView) activity.findViewById(R.id.tv_center_text)).getText().toString());
        assertShown(activity, OrderFragment.class, R.id.rbn_order, R.id.rbn_my);

        activity.findViewById(R.id.rbn_my).performClick();
        // Idling the main looper lets posted work, such as a fragment transaction, run before the
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity, MyFragment.class, R.id.rbn_my, R.id.rbn_order);

        activity.findViewById(R.id.rbn_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity, OrderFragment.class, R.id.rbn_order, R.id.rbn_my);
    }

    private static void assertShown(MainActivity activity, Class<?> shown, int checkedTab, int otherTab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment must be visible exactly when its class is the expected one, so the other
            // tab's fragment must be hidden, not just covered.
            assertEquals(fragment.getClass() == shown, !fragment.isHidden());
        }
        assertTrue(((android.widget.Checkable) activity.findViewById(checkedTab)).isChecked());
        assertFalse(((android.widget.Checkable) activity.findViewById(otherTab)).isChecked());
        // The checked tab's label must use colorPrimary and the other tab's label
        // text_color_assistant, so the colour follows the check state.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), tabText(activity, checkedTab).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.text_color_assistant), tabText(activity, otherTab).getCurrentTextColor());
    }

    private static TextView tabText(MainActivity activity, int tab) {
        // Each tab holds its own tv_text, so the label is looked up inside the tab view rather
        // than in the whole activity.
        return activity.findViewById(tab).findViewById(R.id.tv_text);
    }
}
