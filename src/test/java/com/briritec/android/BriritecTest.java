/*
 * Checks that Briritec starts its foreground work once each time the app comes back to the
 * foreground, not once per activity. The executor is replaced by a list, so the work is counted
 * but never run.
 */
package com.briritec.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BriritecTest {

    @Test
    public void foregroundWorkRunsOncePerReturnToTheForeground() {
        Briritec briritec = Briritec.start(RuntimeEnvironment.getApplication(), "key");
        List<Runnable> foregroundRuns = new ArrayList<>();
        // The executor is package-private; this swaps it after start, which returns the existing
        // instance on later calls.
        briritec.executor = foregroundRuns::add;

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Two activities started from none count as one return to the foreground.
        assertEquals(1, foregroundRuns.size());

        first.pause().stop();
        // Stopping one of two started activities leaves the app in the foreground.
        assertEquals(1, foregroundRuns.size());
        second.pause().stop();
        // A new activity after both stopped is a second return, so the count becomes 2.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, foregroundRuns.size());
    }
}
