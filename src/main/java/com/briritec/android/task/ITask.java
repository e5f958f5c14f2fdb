package com.briritec.android.task;

import android.os.Bundle;

/**
 * a task that posts to the SDK's API
 */
interface ITask {

    String api();

    String devKey();

    void doTask(Bundle bundle);
}
