/*
 * Runs background work on one static cached thread pool that starts threads on demand and reuses
 * idle ones; nothing here shuts the pool down.
 */
package com.velritix.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public final class AppOperator {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AppOperator() {
    }

    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
