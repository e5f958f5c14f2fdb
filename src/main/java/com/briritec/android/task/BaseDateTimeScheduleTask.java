/*
 * Base for a task that runs only once its due time, stored under its name in the briritec_schedule
 * preferences, has passed. execute compares the current time with that stored time and calls
 * executeTask or onNotYet. An executeTask normally calls scheduleNextTime, which stores the next
 * due time and sets an alarm to MessageReceiver with the given extras. Tasks with the same name
 * share one due time and one alarm.
 */
package com.briritec.android.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.briritec.android.message.MessageReceiver;
import com.briritec.android.util.DateUtil;

import java.util.Date;

/**
 * a task that runs when its time, kept under its name, has come; its alarm brings it back then
 */
public abstract class BaseDateTimeScheduleTask {
    protected final Context context;
    private final String name;
    protected boolean skipChecks;
    protected TaskListener listener;
    private final SharedPreferences schedule;

    protected BaseDateTimeScheduleTask(Context context, String name) {
        this.context = context;
        this.name = name;
        this.schedule = context.getSharedPreferences("briritec_schedule", Context.MODE_PRIVATE);
    }

    protected abstract void executeTask();

    public abstract void onNotYet();

    public void execute() {
        // A name never scheduled reads as 0, so the first execute always runs the task.
        if (System.currentTimeMillis() >= schedule.getLong(name, 0)) {
            executeTask();
        } else {
            onNotYet();
        }
    }

    protected void scheduleNextTime(int days, int minutes, Bundle extras) {
        // Adds calendar days and then minutes in local time; for example 09:00 with days 1 and
        // minutes 10 gives 09:10 on the next day.
        long next = DateUtil.addMinutes(DateUtil.addDays(new Date(), days), minutes).getTime();
        // Stored before the alarm is set, so any execute before the next time calls onNotYet.
        schedule.edit().putLong(name, next).apply();
        Intent intent = new Intent(context, MessageReceiver.class).putExtras(extras);
        // The request code is the hash of the name, so rescheduling a name replaces its earlier
        // alarm.
        PendingIntent alarm = PendingIntent.getBroadcast(context, name.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, next, alarm);
    }
}
