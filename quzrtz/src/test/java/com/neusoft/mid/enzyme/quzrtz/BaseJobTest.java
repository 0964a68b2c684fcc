/*
 * Checks the two run modes of BaseJob through RecordingJob: inline on the caller's thread without
 * an executor, or on a single-thread pool with a bounded wait. It also checks how exceptions reach
 * the callback or the caller. JUnit makes a new instance per test, so calls and pool start empty.
 */
package com.neusoft.mid.enzyme.quzrtz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class BaseJobTest {
	private final ExecutorService pool = Executors.newSingleThreadExecutor();
	private final List<String> calls = new ArrayList<String>();
	private final RecordingJob job = new RecordingJob();

	private final JobCallback callback = new JobCallback() {
		public void beforeJobExecute(JobExecutionContext context) {
			calls.add("before");
		}

		public void postJobExecute(JobExecutionContext context) {
			calls.add("post");
		}

		public void onJobException(JobExecutionContext context, Exception e) {
			calls.add("exception:" + e.getMessage());
		}
	};

	@After
	public void shutdown() {
		// shutdownNow interrupts a job that is still sleeping after the timeout test returned.
		pool.shutdownNow();
	}

	@Test
	public void runsInlineWithoutAnExecutor() throws Exception {
		job.setJobCallback(callback);
		job.execute(RecordingJob.context(job));
		assertSame(Thread.currentThread(), job.thread);
		// Without an exception, the callback sees before and then post.
		assertEquals("[before, post]", calls.toString());
	}

	@Test
	public void runsOnThePoolAndWaitsAtMostTimeout() throws Exception {
		job.setExecutorService(pool);
		job.setTimeout(200);
		job.sleep = 2000;
		long begin = System.currentTimeMillis();
		job.execute(RecordingJob.context(job));
		// With a 200 ms timeout and a 2000 ms job, execute must return well before the job ends.
		assertTrue(System.currentTimeMillis() - begin < 1500);
		assertNotSame(Thread.currentThread(), job.thread);
	}

	@Test
	public void exceptionOnThePoolReachesTheCallback() throws Exception {
		job.setExecutorService(pool);
		job.setJobCallback(callback);
		job.failure = new Exception("boom");
		job.execute(RecordingJob.context(job));
		// The failure goes to onJobException, and post is not called.
		assertEquals("[before, exception:boom]", calls.toString());
	}

	@Test
	public void exceptionWithoutCallbackIsRethrown() throws Exception {
		job.failure = new IllegalStateException("boom");
		try {
			job.execute(RecordingJob.context(job));
			fail();
		} catch (JobExecutionException e) {
			// With no callback, the same exception object is wrapped as the cause.
			assertSame(job.failure, e.getCause());
		}
	}
}
