/*
 * Runnable base that, when run, hands the parameter given at construction to doTask; the name is
 * only used for logging. The one-argument constructor leaves the parameter null, so doTask then
 * receives null.
 */
package com.zj.hlj.threadpool;

/**
 * 放入线程池执行的任务，name 用于日志
 */
public abstract class ThreadPoolTask implements Runnable {
	protected String name;
	protected Object parameter;

	public ThreadPoolTask(String name) {
		this.name = name;
	}

	public ThreadPoolTask(String name, Object parameter) {
		this.name = name;
		this.parameter = parameter;
	}

	public abstract void doTask(Object parameter);

	@Override
	public void run() {
		doTask(parameter);
	}

	public String getName() {
		return name;
	}
}
