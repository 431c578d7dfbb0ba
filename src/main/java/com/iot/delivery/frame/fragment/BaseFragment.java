/*
 * Base fragment offering shortcuts to start an activity, optionally with extras, and a lazily
 * created progress dialog manager tied to the host activity. The manager exists only after the
 * first getPDM call; onResume re-binds it to the current activity and onDestroy dismisses it, and
 * both skip it if it was never created.
 */
package com.iot.delivery.frame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iot.delivery.frame.util.ProgressDialogManager;

public class BaseFragment extends Fragment {

    private ProgressDialogManager pdm;

    protected void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    protected void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        startActivity(new Intent(getActivity(), clazz).putExtras(bundle));
    }

    public ProgressDialogManager getPDM() {
        if (pdm == null) {
            pdm = ProgressDialogManager.getProgressDialogManager(getActivity());
        }
        return pdm;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pdm != null) {
            pdm.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pdm != null) {
            pdm.dismiss();
        }
    }
}
