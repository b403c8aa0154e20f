/*
 * Launches the app twice in one process and checks what carries over. The first launch builds
 * every helper and logs the first-date Facebook event once. The second raises the launch counter
 * to 2 but keeps the same ad guid and does not log the first-date event again. The test waits for
 * Adjust's first session package because Adjust logs from its own thread.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.TestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.help.plugin.AvidlyInterface;
import org.cocos2dx.help.plugin.DreamPub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchSetsEveryPartGoingAndCountsLaunches() throws Exception {
        assertEquals(PubApplication.class, RuntimeEnvironment.getApplication().getClass());
        TestSupport.startFresh();
        assertNotNull(DreamPub._adjust);
        assertNotNull(AppActivity._facebook);
        assertNotNull(AppActivity._pay);
        assertTrue(AppActivity._google_pay.is_ready);
        assertEquals(1, DreamPub._adjust_new.il_start_times_oncreate);
        assertEquals(1, count("AppEventsLogger", "CT_FIRSTDATE"));
        String guid = AvidlyInterface.ls_guid_current;
        assertTrue(guid.length() >= 10);

        // start, not startFresh, so billing, verification and login state stay as the first launch
        // left them.
        TestSupport.start();
        assertEquals(2, DreamPub._adjust_new.il_start_times_oncreate);
        assertEquals(1, count("AppEventsLogger", "CT_FIRSTDATE"));
        assertEquals(guid, AvidlyInterface.ls_guid_current);
        assertTrue(TestSupport.waitFor("Adjust", "Added package 1 (session)"));
    }
}
