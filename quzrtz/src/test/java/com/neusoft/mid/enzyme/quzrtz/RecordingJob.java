package com.neusoft.mid.enzyme.quzrtz;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.SimpleTrigger;
import org.quartz.spi.TriggerFiredBundle;

/**
 * A job for the tests: each invoke puts this instance into RUNS, sleeps, then throws if told to.
 */
public class RecordingJob extends BaseJob {
	/**
	 * It is static so tests can see runs of instances built by Quartz or Spring; each test must
	 * clear it.
	 */
	public static final BlockingQueue<Object> RUNS = new LinkedBlockingQueue<Object>();

	public long sleep = 0;
	public Exception failure = null;
	/**
	 * It is volatile because the pool thread writes it and the test thread reads it.
	 */
	public volatile Thread thread;

	@Override
	public void invoke(JobExecutionContext context) throws Exception {
		thread = Thread.currentThread();
		RUNS.add(this);
		Thread.sleep(sleep);
		if (failure != null) {
			throw failure;
		}
	}

	/** a context as Quartz builds it for a fired trigger of a job named group.name with the given data */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static JobExecutionContext context(RecordingJob job, Object... keysAndValues) {
		JobDetail detail = new JobDetail("name", "group", (Class) RecordingJob.class);
		// The arguments come as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			detail.getJobDataMap().put(keysAndValues[i], keysAndValues[i + 1]);
		}
		SimpleTrigger trigger = new SimpleTrigger("trigger", "group");
		Date now = new Date();
		return new JobExecutionContext(null, new TriggerFiredBundle(detail, trigger, null, false, now, now, null, null), job);
	}
}
