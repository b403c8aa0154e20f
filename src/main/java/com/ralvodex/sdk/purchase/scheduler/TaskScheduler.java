/*
 * Shares one scheduled pool of three threads, created lazily through a holder class, and runs each
 * given task once after a delay in milliseconds, returning null when scheduling throws.
 */
package com.ralvodex.sdk.purchase.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    private ScheduledExecutorService executor;

    private TaskScheduler() {
        executor = Executors.newScheduledThreadPool(3);
    }


    public static TaskScheduler getInstance() {
        return InstanceHolder.instance;
    }

    public ScheduledFuture schedule(Runnable command, long delay) {
        try {
            return executor.schedule(command, delay, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * The JVM initialises this holder on first use, so the pool is created once, on the first
     * getInstance call.
     */
    static class InstanceHolder {
        static TaskScheduler instance = new TaskScheduler();
    }
}
