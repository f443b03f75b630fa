package com.rentefen.beat2beatapp;

import android.app.Activity;

import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void launcherOpensIntroForNewUser() {
        Activity splash = AppDriver.launch();
        assertTrue(splash.getApplication() instanceof BeatApp);
        assertEquals(TutorialActivity.class, AppDriver.next(splash, 5000).getClass());
    }

    @Test
    public void launcherOpensMainScreenForSignedInActiveUser() throws Exception {
        assertEquals(MainActivity.class, AppDriver.mainScreen("fb-start-active", "Ann", "female", "male").getClass());
        assertEquals(MainActivity.class, AppDriver.next(AppDriver.launch(), 5000).getClass());
    }
}
