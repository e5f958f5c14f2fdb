package com.briritec.android;

import android.app.Application;
import android.content.Context;

import com.briritec.android.task.ForegroundTasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * the SDK's entry object: a host app starts it from its Application
 */
public final class Briritec {
    // the SDK's API addresses, set by the host app before the SDK starts
    public static String identifyUrl;
    public static String apiUrl;
    public static String referrerUrl;
    public static boolean debugMode;

    private static Briritec instance;

    private final Context context;
    private final String appKey;
    // the foreground tasks do disk and network work, so they run off the main thread
    Executor executor = Executors.newSingleThreadExecutor();
    int startedActivityCount;

    private Briritec(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static synchronized Briritec start(Application application, String appKey) {
        if (instance == null) {
            instance = new Briritec(application, appKey);
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(instance));
        }
        return instance;
    }

    public static Briritec getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    void onAppForeground() {
        executor.execute(() -> ForegroundTasks.run(context));
    }

    public void subscribeMessageTopics(List<String> topics) {
        for (String topic : topics) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }
}
