/*
 * A WorkManager worker whose doWork writes one debug log line and reports success, with no other
 * work.
 */
package com.lorretro.recover.messages.status.saver.Utilz;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    public MyWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");
        // Success marks the work finished, so WorkManager does not retry it.
        return ListenableWorker.Result.success();
    }
}
