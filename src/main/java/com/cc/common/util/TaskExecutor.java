package com.cc.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on a shared background pool or on the main looper, at once or after a delay.
 */
public class TaskExecutor {
    /**
     * Two threads for the whole process; further tasks wait in the queue.
     */
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static void executeTask(Runnable task) {
        executor.execute(task);
    }

    /**
     * A delay of zero or less runs the task as soon as a thread is free.
     */
    public static void scheduleTask(long delayMs, Runnable task) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Posted work runs after the events already queued on the main thread.
     */
    public static void runTaskOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void scheduleTaskOnUiThread(long delayMs, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
