/*
 * Runs posted tasks on one shared pool of three threads, created lazily on the first post. Tasks
 * beyond three wait in the pool's queue until a thread is free.
 */
package com.zj.hlj.threadpool;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理：短任务放在固定大小的线程池里依次执行
 */
public class ThreadPoolManager {
	private static final String TAG = "ThreadPoolManager";
	private static final int SHORT_POOL_SIZE = 3;
	private static ExecutorService shortPool;

	public static synchronized void postShortTask(ThreadPoolTask task) {
		// synchronized ensures that two threads posting at the same time cannot both see null and
		// create two pools.
		if (shortPool == null) {
			shortPool = Executors.newFixedThreadPool(SHORT_POOL_SIZE);
		}
		Log.i(TAG, "postShortTask: " + task.getName());
		shortPool.execute(task);
	}
}
