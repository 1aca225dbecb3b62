package com.lorroren.safetycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.lorroren.safetycloud.backend.AppServerSetting;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.ui.guide.GuideActivity;
import com.lorroren.safetycloud.ui.login.LoginActivity;
import com.lorroren.safetycloud.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, as the README's start command runs it: the backend stand-in, the setting that points the
 * app at it, then the launcher activity; on a first run splash, the guide pages, then the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void firstRunGoesFromSplashThroughTheGuideToLogin() {
        AppServerSetting.write();
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashActivity);

        Activity guide = Screens.next();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertTrue(guide.findViewById(R.id.tv_start).performClick());

        Activity login = Screens.next();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Screens.texts(login).size() > 0);
    }
}
