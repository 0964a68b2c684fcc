/*
 * Runs KettleShellJob on a real child process through the script ../stubs/kitchen.sh. It checks
 * that an existing job file succeeds, that a missing one raises JobExecutionException, and that a
 * runner flooding its error stream still finishes.
 */
package com.neusoft.mid.enzyme.kettle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SimpleTrigger;
import org.quartz.spi.TriggerFiredBundle;

/**
 * Runs KettleShellJob against the Kettle runner stand-in stubs/kitchen.sh.
 */
public class KettleShellJobRunTest {

	private static JobExecutionContext context(KettleShellJob job, String jobFile) throws Exception {
		return context(job, "../stubs/kitchen.sh", jobFile);
	}

	private static JobExecutionContext context(KettleShellJob job, String cmd, String jobFile) throws Exception {
		JobDetail detail = new JobDetail("kettle", "KETTLE", KettleShellJob.class);
		// Paths are made canonical from the working directory, so ../stubs must resolve from where
		// the tests run; the argument string is empty.
		detail.getJobDataMap().put(KettleShellJob.DATA_MAP_CMD_KEY, new File(cmd).getCanonicalPath());
		detail.getJobDataMap().put(KettleShellJob.DATA_MAP_CMD_ARG_KEY, "");
		detail.getJobDataMap().put(KettleShellJob.DATA_MAP_JOB_KEY, new File(jobFile).getCanonicalPath());
		Date now = new Date();
		// The scheduler is null; the fire time and the scheduled fire time are both now, with no
		// previous or next time.
		return new JobExecutionContext(null, new TriggerFiredBundle(detail, new SimpleTrigger("t", "KETTLE"), null,
				false, now, now, null, null), job);
	}

	@Test
	public void existingJobFileSucceedsAndMissingOneFails() throws Exception {
		KettleShellJob job = new KettleShellJob();
		job.execute(context(job, "../stubs/sample.kjb"));
		try {
			job.execute(context(job, "../stubs/missing.kjb"));
			fail("a missing job file ran");
		} catch (JobExecutionException e) {
			assertEquals("Shell command execute return value is not 0.", e.getMessage());
		}
	}

	@Test(timeout = 20000)
	public void aRunnerWritingMuchToItsErrorStreamStillEnds() throws Exception {
		File runner = File.createTempFile("noisy-kitchen", ".sh");
		runner.deleteOnExit();
		// The script writes 300000 bytes to stderr. Unless that stream is read while the process
		// runs, a full pipe would block the script, and the 20 s timeout would fail the test.
		Files.write(runner.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero | tr '\\0' e >&2\n".getBytes("UTF-8"));
		// The file must be executable to run directly as the command.
		runner.setExecutable(true);
		KettleShellJob job = new KettleShellJob();
		job.execute(context(job, runner.getPath(), "../stubs/sample.kjb"));
	}
}
