/*
 * Tracks how many activities are started by keeping a counter in the Briritec instance's
 * startedActivityCount field; the start callback increments it, the stop callback decrements it,
 * and the other callbacks do nothing. A call to onAppForeground happens whenever an activity
 * starts while the count is zero or below.
 */
package com.briritec.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * this class use for handle activity lifecycle tracking
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    // reference to the Briritec instance
    final Briritec briritec;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // If the count is 0 when an activity starts, foreground fires and the count becomes 1; a
        // second start then makes it 2 without firing.
        if (briritec.startedActivityCount <= 0) {
            briritec.onAppForeground();
            briritec.startedActivityCount = 0;
        }
        briritec.startedActivityCount++;

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        briritec.startedActivityCount--;
        // Clamping keeps an extra stop from driving the count negative.
        if (briritec.startedActivityCount <= 0)
            briritec.startedActivityCount = 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    ActivityLifecycleTracker(Briritec briritec) {
        this.briritec = briritec;
    }

}
