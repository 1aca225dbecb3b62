package com.lorroren.safetycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorroren.safetycloud.domain.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SCApplication starts as the manifest declares it: Sugar, the request queue, analytics and chat set up in onCreate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), SCApplication.getInstance());
        assertTrue(SCApplication.getInstance().isDebug());
        assertEquals(1, SCApplication.getInstance().getServerType());
        // Sugar is up: a record of the app's domain package has its table
        assertEquals(0, UserInfo.count(UserInfo.class));
    }
}
