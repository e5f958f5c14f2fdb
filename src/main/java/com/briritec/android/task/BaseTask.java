package com.briritec.android.task;

import android.content.Context;

import com.briritec.android.Briritec;
import com.briritec.android.BriritecProperties;

/**
 * base of the tasks that post to the SDK's API with the app's key
 */
abstract class BaseTask {
    protected final Context context;
    protected final String appKey;
    protected final BriritecProperties properties;
    protected int mode;
    protected TaskListener listener;

    BaseTask(Context context) {
        this.context = context;
        this.appKey = Briritec.getInstance().getAppKey();
        this.properties = BriritecProperties.with(context);
    }
}
