/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

/** Ticks every interval on the main looper until the time runs out; can pause and resume. */
public abstract class CountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private long remaining;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining -= interval;
            if (remaining <= 0) {
                running = false;
                onFinish();
            } else {
                onTick(remaining);
                handler.postDelayed(this, interval);
            }
        }
    };

    public CountDownTimer(long millisInFuture, long interval) {
        this.remaining = millisInFuture;
        this.interval = interval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        if (!running && remaining > 0) {
            running = true;
            handler.postDelayed(tick, interval);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        start();
    }

    public void cancel() {
        pause();
        remaining = 0;
    }
}
