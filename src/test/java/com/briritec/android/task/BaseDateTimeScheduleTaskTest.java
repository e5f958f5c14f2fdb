/*
 * Checks that a due task runs and sets its next time. A second task with the same name must then
 * wait, and the alarm must be set about a day and ten minutes ahead and point at MessageReceiver.
 */
package com.briritec.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

import com.briritec.android.message.MessageReceiver;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseDateTimeScheduleTaskTest {

    /**
     * Records "run " or "not-yet " so the test can see which branch execute took.
     */
    static class RecordingTask extends BaseDateTimeScheduleTask {
        final StringBuilder runs = new StringBuilder();

        RecordingTask(Context context) {
            // Both instances use the name collector, so they share one stored due time.
            super(context, "collector");
        }

        @Override
        protected void executeTask() {
            runs.append("run ");
            scheduleNextTime(1, 10, new Bundle());
        }

        @Override
        public void onNotYet() {
            runs.append("not-yet ");
        }
    }

    @Test
    public void runsWhenDueThenWaitsForTheAlarmItSets() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingTask task = new RecordingTask(context);
        long before = System.currentTimeMillis();

        // Nothing is stored yet, so this runs and stores now plus one day and ten minutes.
        task.execute();
        RecordingTask later = new RecordingTask(context);
        // A new instance reads the same preferences and so finds the task not yet due.
        later.execute();
        assertEquals("run ", task.runs.toString());
        assertEquals("not-yet ", later.runs.toString());

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 86,400,000 ms plus 600,000 ms gives before plus 87,000,000 ms.
        long expected = before + TimeUnit.DAYS.toMillis(1) + TimeUnit.MINUTES.toMillis(10);
        // The two-hour margin allows for a daylight-saving change, since addDays works in local
        // calendar days.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - expected) < TimeUnit.HOURS.toMillis(2));
        assertEquals(MessageReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
