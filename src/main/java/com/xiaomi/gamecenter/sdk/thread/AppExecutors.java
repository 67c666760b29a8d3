/*
 * Holds one process-wide cached thread pool behind a singleton. It hands the pool out as a plain
 * Executor, so callers can only submit tasks, not shut it down.
 */
package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads. Tasks on it may block on each other (a login waits for the
 * service handshake that runs here too), so it grows a thread per waiting task.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    /**
     * A cached pool reuses idle threads, retires them after a while, and has no upper bound on
     * threads.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor backgroundExecutor() {
        return background;
    }
}
