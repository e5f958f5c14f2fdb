package com.briritec.android.task;

import android.content.Context;

import com.briritec.android.message.MessageCollector;

/**
 * runs the tasks that follow each return of the app to the foreground
 */
public final class ForegroundTasks {

    public static void run(Context context) {
        new IdentifyTask(context).doTask(null);
        new InstallationTrackingTask(context).doTask(null);
        new MessageCollector(context).doTask(null);
    }
}
