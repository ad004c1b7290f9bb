/*
 * Lazily creates one shared holder whose pool of two threads runs submitted background tasks, and
 * every caller of getInstance gets that same pool.
 */
package com.sellavex.rmusic.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Supplies the executor that runs the screens' background work.
 */
public class DBExecutorSupplier {
    private static DBExecutorSupplier instance;
    private final ExecutorService mForBackgroundTasks = Executors.newFixedThreadPool(2);

    /**
     * Synchronized so that two threads calling at once cannot each create an instance and a pool.
     */
    public static synchronized DBExecutorSupplier getInstance() {
        if (instance == null) {
            instance = new DBExecutorSupplier();
        }
        return instance;
    }

    public ExecutorService forBackgroundTasks() {
        return mForBackgroundTasks;
    }
}
