/*
 * Main screen with a toolbar title and a bottom group of two NavRadioButton tabs, each bound to
 * one fragment in fl_content. A change in the group reaches onCheckedChanged, which recolors every
 * tab and then swaps the shown fragment by hiding the current one and showing the chosen one. Back
 * needs two presses within two seconds to end the process.
 */
package com.iot.delivery.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.iot.delivery.R;
import com.iot.delivery.frame.activity.BaseActivity;
import com.iot.delivery.frame.widget.CustomRadioGroup;
import com.iot.delivery.frame.widget.NavRadioButton;
import com.iot.delivery.frame.widget.ToolBar;
import com.iot.delivery.ui.fragment.MyFragment;
import com.iot.delivery.ui.fragment.OrderFragment;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements CustomRadioGroup.OnCheckedChangeListener {
    /**
     * Static and shared across instances; the exit timer resets it two seconds after the first
     * press.
     */
    private static Boolean isExit = false;

    private MainActivity instance;
    private CustomRadioGroup rg_content;
    private NavRadioButton rbn_order, rbn_my;
    /**
     * Index 0 holds the order tab's fragment and index 1 the my tab's fragment. currentIndex names
     * the one on screen.
     */
    private Fragment[] fragments;
    private int index = 0;
    private int currentIndex = 0;

    /**
     * Left empty without calling super, so nothing is written to outState, and onCreate adds both
     * fragments afresh.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        initView();
    }

    private void initView() {
        initToolBar();
        rg_content = (CustomRadioGroup) findViewById(R.id.rg_content);
        rg_content.setOnCheckedChangeListener(this);
        rbn_order = (NavRadioButton) findViewById(R.id.rbn_order);
        rbn_my = (NavRadioButton) findViewById(R.id.rbn_my);
        rbn_order.setTextTitle("订单");
        rbn_my.setTextTitle("我的");
        fragments = new Fragment[]{new OrderFragment(), new MyFragment()};
        // Both fragments are added at once with the second one hidden, so later switches only need
        // to hide and show.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_content, fragments[0])
                .add(R.id.fl_content, fragments[1])
                .hide(fragments[1])
                .show(fragments[0])
                .commit();
        // The first tab is clicked in code, so it gets checked through its own performClick, the
        // same path a tap takes.
        rg_content.getChildAt(0).performClick();
    }

    @Override
    public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
        // Each child must be a NavRadioButton for the cast. Each one compares checkedId with its
        // own id, so only the matching tab is shown as checked.
        for (int i = 0; i < group.getChildCount(); i++) {
            NavRadioButton navRadioButton = (NavRadioButton) group.getChildAt(i);
            navRadioButton.setChangeImg(checkedId);
        }
        setCurrentFragment(checkedId);
    }

    public void setCurrentFragment(int id) {
        // An id other than the two tabs leaves index at its previous value, so nothing changes.
        switch (id) {
            case R.id.rbn_order: {
                index = 0;
            }
            break;
            case R.id.rbn_my: {
                index = 1;
            }
            break;
        }
        // Example: with currentIndex 0, tapping rbn_my sets index to 1, hides fragments[0] and
        // shows fragments[1]. A repeated tap on the tab already shown commits nothing.
        if (currentIndex != index) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragments[currentIndex]);
            // Both fragments were added in initView, so this add is skipped in that flow.
            if (!fragments[index].isAdded()) {
                fragmentTransaction.add(R.id.fl_content, fragments[index]);
            }
            fragmentTransaction.show(fragments[index]).commit();
        }
        currentIndex = index;
    }

    private void initToolBar() {
        ToolBar toolbar = (ToolBar) findViewById(R.id.toolbar);
        toolbar.setText(ToolBar.CENTER_TEXT, "趣优集送");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * This is the same two-press rule as on the login screen: the timer thread clears the static
     * flag after 2000 ms, and a second press before then finishes and exits the process.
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
