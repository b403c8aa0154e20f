package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start under Robolectric, not a test: Robolectric creates PubApplication from the manifest,
 * the installer's INTERNET permission is granted, then AppActivity goes through create, start and
 * resume. Run it as the README says, with the app's log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Granted before setup, so everything started in onCreate already has it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Unlike TestSupport.start, Adjust is not put offline here.
        Robolectric.buildActivity(AppActivity.class).setup();
    }
}
