/*
 * Exercises the loading dialog that the main screen's first fragment exposes through getPDM.
 * Showing the default message opens a ProgressDialog once the main looper runs, dismiss closes it,
 * and a dismiss issued before the looper runs keeps the pending show from opening anything.
 */
package com.iot.delivery.frame.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.iot.delivery.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void loadingDialogShowsTheDefaultMessageAndCloses() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first fragment is assumed to be a BaseFragment, and the cast fails otherwise.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        BaseFragment baseFragment = (BaseFragment) fragment;

        baseFragment.getPDM().setDefaultMessage();
        // The show is posted to the main looper, so nothing is visible until the looper is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载…", ((ShadowProgressDialog) shadowOf(dialog)).getMessage().toString());

        baseFragment.getPDM().dismiss();
        assertFalse(dialog.isShowing());

        // Closed before the queued show ran: no dialog opens afterwards.
        baseFragment.getPDM().setDefaultMessage();
        baseFragment.getPDM().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
