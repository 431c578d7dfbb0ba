package com.iot.delivery;

import com.iot.delivery.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Courier 1 logged in; start() opens the main screen, controller brings it back to the front. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreenTestCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void logIn() {
        TestSupport.loggedIn();
    }

    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }
}
