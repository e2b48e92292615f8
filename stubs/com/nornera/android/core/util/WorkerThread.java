// Stand-in for the vendor ad SDK (com.nornera, not served here): a background thread with a looper.
package com.nornera.android.core.util;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {

    private Handler handler;

    public WorkerThread(String name, UncaughtExceptionHandler exceptionHandler) {
        super(name);
        setUncaughtExceptionHandler(exceptionHandler);
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    public void post(Runnable task) {
        getHandler().post(task);
    }
}
