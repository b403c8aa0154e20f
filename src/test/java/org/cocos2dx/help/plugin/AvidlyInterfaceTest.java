/*
 * Checks the rules that decide whether a rewarded video may play on a page. The rules are a JSON
 * string kept in the video_config preferences under the page name plus _json. of_can_show_video
 * weighs them against DreamPub's top level and the ad-loaded flag, and of_write_config records a
 * play by raising today's play count. The setup marks level 5 reached and a video loaded, so each
 * test can switch off one condition at a time.
 */
package org.cocos2dx.help.plugin;

import static org.cocos2dx.cpp.TestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.cocos2dx.cpp.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AvidlyInterfaceTest {
    static final String PAGE = AvidlyInterface.VIDEO_PAGE_LIFE_REWARD;
    SharedPreferences prefs;

    @Before
    public void start() {
        prefs = TestSupport.startFresh().getSharedPreferences("video_config", 0);
        DreamPub.il_max_level = 5;
        AvidlyInterface.b_video_load_succ = true;
    }

    void rules(String json) {
        prefs.edit().putString(PAGE + "_json", json).commit();
    }

    @Test
    public void videoIsAllowedWithinTheDailyCountAndShownThroughTheAdSdk() {
        // With no rules stored, the video is refused.
        assertFalse(AvidlyInterface.of_can_show_video(PAGE));
        // maxTimes 2 allows two plays: after two of_write_config calls, the count kept under
        // today's date key is 2 and the next check fails.
        rules("{\"open\":1,\"maxTimes\":2,\"cdSeconds\":0,\"minLevel\":5}");
        assertTrue(AvidlyInterface.of_can_show_video(PAGE));
        AvidlyInterface.of_write_config("video_config", PAGE);
        assertTrue(AvidlyInterface.of_can_show_video(PAGE));
        AvidlyInterface.of_write_config("video_config", PAGE);
        assertFalse(AvidlyInterface.of_can_show_video(PAGE));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(2, prefs.getInt(today + "_" + PAGE + "_play_count", 0));

        AvidlyInterface.of_show_video(PAGE);
        assertEquals(1, count("SDKAgent", "showVideo " + PAGE));
    }

    @Test
    public void eachRuleCanRefuseTheVideo() {
        // Refused in turn: open 0, a missing maxTimes, a minLevel above the player's 5, and a JSON
        // string cut short.
        rules("{\"open\":0,\"maxTimes\":3}");
        assertFalse(AvidlyInterface.of_can_show_video(PAGE));
        rules("{\"open\":1}");
        assertFalse(AvidlyInterface.of_can_show_video(PAGE));
        rules("{\"open\":1,\"maxTimes\":3,\"minLevel\":6}");
        assertFalse(AvidlyInterface.of_can_show_video(PAGE));
        rules("{\"open\":1,\"maxTimes\":3,");
        assertFalse(AvidlyInterface.of_can_show_video(PAGE));

        // A cooldown of 3600 lets one recorded play block the next, though maxTimes still allows
        // two more.
        rules("{\"open\":1,\"maxTimes\":3,\"cdSeconds\":3600}");
        assertTrue(AvidlyInterface.of_can_show_video(PAGE));
        AvidlyInterface.b_video_load_succ = false;
        assertFalse(AvidlyInterface.of_can_show_video(PAGE));
        AvidlyInterface.b_video_load_succ = true;
        AvidlyInterface.of_write_config("video_config", PAGE);
        assertFalse(AvidlyInterface.of_can_show_video(PAGE));
    }
}
