/*
 * Schedules messages "1" and "2" at 1000 and 2000 ms and checks that they give two separate
 * alarms. Each alarm must target MessageReceiver and carry its own title.
 */
package com.briritec.android.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ScheduleBuilderTest {

    @Test
    public void eachMessageGetsItsOwnAlarmCarryingItsData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String id : new String[] {"1", "2"}) {
            // Each call should report one alarm set; the ids hash to the request codes 49 and 50.
            assertEquals(1, new ScheduleBuilder().withId(id).withData(Collections.<String, Object>singletonMap("title", "t" + id))
                    .withContext(context).withExecuteTime(1000L * Integer.parseInt(id)).build().schedule());
        }

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Two alarms remain because the request codes differ; the same id twice would leave only
        // one.
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(MessageReceiver.class.getName(), intent.getComponent().getClassName());
            // The trigger time over 1000 gives back the id, for example 2000 gives "t2", which
            // ties each alarm to its own data.
            assertEquals("t" + alarm.getTriggerAtMs() / 1000,
                    new JSONObject(intent.getStringExtra(ScheduleBuilder.EXTRA_DATA)).getString("title"));
        }
    }
}
