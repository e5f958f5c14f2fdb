/*
 * Receives the install referrer broadcast and keeps it open until ReferrerTask reports that it has
 * finished sending the referrer.
 */
package com.briritec.android.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * receives the install referrer broadcast and sends the referrer with ReferrerTask
 */
public final class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // goAsync keeps the broadcast alive after onReceive returns, so the process is not treated
        // as idle while the request is still out.
        final PendingResult result = goAsync();
        ReferrerTask task = new ReferrerTask(context);
        // The listener is set before doTask so that a finish reported from any thread reaches it.
        task.listener = new TaskListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished() {
                // ReferrerTask must call onFinished once per doTask; until then the broadcast
                // stays pending, up to the system's timeout.
                result.finish();
            }
        };
        task.doTask(intent.getExtras());
    }
}
