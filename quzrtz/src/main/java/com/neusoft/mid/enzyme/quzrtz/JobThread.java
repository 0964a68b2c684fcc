/*
 * Runnable wrapper that runs BaseJob.invoke and keeps any Exception it throws in a volatile field.
 * In every case it calls notifyAll on itself, so a thread waiting on the object wakes.
 */
package com.neusoft.mid.enzyme.quzrtz;

import org.quartz.JobExecutionContext;

/**
 * <p>Description: 在线程池中执行BaseJob的invoke，保存其异常，结束后唤醒在本对象上等待的线程</p>
 */
public class JobThread implements Runnable {

	private final BaseJob job;

	private final JobExecutionContext context;

	private volatile Exception exception = null;

	public JobThread(BaseJob job, JobExecutionContext context) {
		this.job = job;
		this.context = context;
	}

	public void run() {
		try {
			job.invoke(context);
		} catch (Exception e) {
			exception = e;
		} finally {
			synchronized (this) {
				notifyAll();
			}
		}
	}

	/**
	 * null means no exception was caught, or that run has not finished.
	 */
	public Exception getException() {
		return exception;
	}
}
