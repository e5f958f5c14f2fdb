package com.briritec.android.task;

/**
 * told when a task starts and when it has finished
 */
public interface TaskListener {

    void onStart();

    void onFinished();
}
