/*
 * Lazily created singleton that runs submitted tasks on a cached thread pool. The pool reuses idle
 * threads and starts new ones, with no upper limit, when all are busy.
 */
package com.velnetor.tools.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadUtil {

    private static ThreadUtil instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadUtil getInstance() {
        if (instance == null) {
            instance = new ThreadUtil();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
