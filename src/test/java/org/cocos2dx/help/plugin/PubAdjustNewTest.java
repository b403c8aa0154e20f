/*
 * Tests PubAdjustNew, which turns the game's numbered events into Facebook app events and Adjust
 * events. Each test starts from a fresh launch and reads the tracker from DreamPub. Adjust events
 * are checked by the token that Adjust logs, and Facebook events through AppEventsLogger's log.
 * Some events are limited to once per install or once per day, and that record is kept in
 * preferences, so a newly built tracker sees it.
 */
package org.cocos2dx.help.plugin;

import static org.cocos2dx.cpp.TestSupport.adjustEvent;
import static org.cocos2dx.cpp.TestSupport.count;
import static org.cocos2dx.cpp.TestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.cocos2dx.cpp.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PubAdjustNewTest {
    Activity activity;
    PubAdjustNew tracker;

    @Before
    public void start() {
        activity = TestSupport.startFresh();
        tracker = DreamPub._adjust_new;
    }

    /**
     * The same yyyymmdd number as DreamPub's day helpers, so a test can set dates relative to
     * today; -1 gives yesterday.
     */
    static long day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
    }

    /**
     * Only money_used 11 and money_left 12 are nonzero; the checks below read 11 back as
     * LEFT_TARGETS for type 101 and as MOVE_USED for type 103.
     */
    static void track(int type, int level, String function) {
        DreamPub.of_static_track_new_all_event(type, level, 11, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, function);
    }

    @Test
    public void resumeOnNextDayExtendsStreakAndSendsOncePerInstallEvents() throws Exception {
        // First date three days ago and last date yesterday, so resuming today continues the
        // streak.
        tracker.il_date_first = day(-3);
        tracker.il_date_last = day(-1);
        tracker.onResume();
        assertEquals(2, tracker.il_date_continue);
        assertEquals(4, tracker.il_date_total);
        assertTrue(adjustEvent("fg0exh")); // n_login_continue_2d
        assertTrue(adjustEvent("ykpprm")); // n_than_3d

        // A second resume on the same day neither extends the streak nor resends n_than_3d, which
        // is once per install. Facebook still gets a CT_RESUME for each resume: three, counting
        // the launch.
        tracker.onResume();
        tracker.onPause();
        assertEquals(2, tracker.il_date_continue);
        assertEquals(1, count("ori_ad_facebook", "of_track_adjust:n_than_3d"));
        assertEquals(3, count("AppEventsLogger", "CT_RESUME"));
        assertEquals(1, count("AppEventsLogger", "CT_PAUSE"));

        // A new tracker reloads the streak, the first date and the once-per-install list, which is
        // stored as comma-wrapped names.
        PubAdjustNew restarted = new PubAdjustNew(activity);
        assertEquals(2, restarted.il_date_continue);
        assertEquals(day(-3), restarted.il_date_first);
        assertTrue(restarted.is_adjust_events_all_once.contains(",n_than_3d,"));
    }

    @Test
    public void resumeAfterAMissedDayStartsTheStreakAgain() {
        // A last date two days ago breaks the streak: it restarts at 1, and the last date moves to
        // today.
        tracker.il_date_continue = 4;
        tracker.il_date_last = day(-2);
        tracker.onResume();
        assertEquals(1, tracker.il_date_continue);
        assertEquals(day(0), tracker.il_date_last);
    }

    @Test
    public void gameEventsGoToFacebookAndAdjustByType() throws Exception {
        // The page set here is attached to later Facebook events as PAGE.
        tracker.of_set_page("map");
        // Tracked twice at level 7, type 101 sends n_start_7 to Adjust only once, while Facebook
        // logs both calls.
        track(101, 7, "");
        track(101, 7, "");
        assertTrue(adjustEvent("shtpp3")); // n_start_7
        assertEquals(1, count("ori_ad_facebook", "of_track_adjust:n_start_7"));
        assertEquals(2, count("AppEventsLogger", "CUSTOMER_ALL"));
        assertTrue(count("AppEventsLogger", "PAGE=map") >= 4);
        assertEquals(2, count("AppEventsLogger", "logEvent CT_101 "));
        assertTrue(last("AppEventsLogger", "logEvent CT_101 ").contains("LEFT_TARGETS=11"));

        // Each of these logs exactly one of CT_PASSED, CT_FAILED and CT_COMPETITION.
        track(102, 7, "");
        track(103, 7, "");
        track(151, 7, "");
        assertEquals(1, count("AppEventsLogger", "CT_PASSED"));
        assertEquals(1, count("AppEventsLogger", "CT_FAILED"));
        assertEquals(1, count("AppEventsLogger", "CT_COMPETITION"));
        assertTrue(last("AppEventsLogger", "logEvent CT_103 ").contains("MOVE_USED=11"));

        // Types 401 to 403 build the Adjust event name from the function for a dialog, a click and
        // a buy, as the token comments show.
        track(401, 7, "buycoins");
        track(402, 7, "buy0099");
        track(403, 7, "buy0099");
        assertTrue(adjustEvent("deo5wp")); // n_buycoins_dialog
        assertTrue(adjustEvent("19cjt4")); // n_buy0099_click
        assertTrue(adjustEvent("hxmop2")); // n_buy0099_buy
    }

    @Test
    public void functionEventsRepeatAsTheTableSays() throws Exception {
        // n_video_goon reaches Facebook on every call, while n_daily_video_play_1 goes once a day
        // and is recorded under today's date key in file_today_saved.
        track(201, 7, "n_video_goon");
        track(201, 7, "n_video_goon");
        assertTrue(adjustEvent("jlrtx6"));
        assertEquals(2, count("ori_ad_facebook", "of_track_adjust:n_video_goon;"));

        track(201, 7, "n_daily_video_play_1");
        track(201, 7, "n_daily_video_play_1");
        assertTrue(adjustEvent("g5448e"));
        assertEquals(1, count("ori_ad_facebook", "of_track_adjust:n_daily_video_play_1;"));
        assertTrue(activity.getSharedPreferences("file_today_saved", 0)
                .getString("today_once_events_" + day(0), "").contains(",n_daily_video_play_1,"));

        // A function name that isn't in the table produces no Facebook event.
        track(201, 7, "no_such_event");
        assertEquals(0, count("ori_ad_facebook", "of_track_adjust:no_such_event"));
    }
}
