/*
 * Tests the two callback implementations on contexts built by RecordingJob.context: CallbackGroup,
 * fed recorders that log "name.phase" strings into the shared calls list, and ScriptJobCallback,
 * fed script files written into a temporary folder. Both tests read their result off calls, so the
 * order of its entries is what they check.
 */
package com.neusoft.mid.enzyme.quzrtz.impls;

import static org.junit.Assert.assertEquals;

import com.neusoft.mid.enzyme.quzrtz.JobCallback;
import com.neusoft.mid.enzyme.quzrtz.RecordingJob;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.JobExecutionContext;

public class CallbackTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<String> calls = new ArrayList<String>();

	/**
	 * Each hook appends the recorder's name plus its phase, so the list shows which callback ran
	 * and in which phase.
	 */
	private JobCallback recorder(final String name) {
		return new JobCallback() {
			public void beforeJobExecute(JobExecutionContext context) {
				calls.add(name + ".before");
			}

			public void postJobExecute(JobExecutionContext context) {
				calls.add(name + ".post");
			}

			public void onJobException(JobExecutionContext context, Exception e) {
				calls.add(name + ".exception");
			}
		};
	}

	@Test
	public void groupCallsItsCallbacksInOrder() throws Exception {
		CallbackGroup group = new CallbackGroup();
		group.getJobCallbackGroup().add(recorder("a"));
		group.getJobCallbackGroup().add(recorder("b"));
		JobExecutionContext context = RecordingJob.context(new RecordingJob());
		group.beforeJobExecute(context);
		group.postJobExecute(context);
		group.onJobException(context, new Exception());
		// Within each phase a runs before b, in the order they were added, and each phase finishes
		// before the next starts.
		assertEquals("[a.before, b.before, a.post, b.post, a.exception, b.exception]", calls.toString());
	}

	private String script(String name, String body) throws Exception {
		File file = folder.newFile(name);
		FileWriter writer = new FileWriter(file);
		writer.write(body);
		writer.close();
		// The callback takes a URI, so the file path is turned into a file: URI.
		return file.toURI().toString();
	}

	@Test
	public void scriptCallbackRunsItsScriptsWithTheJobData() throws Exception {
		ScriptJobCallback callback = new ScriptJobCallback();
		callback.setBeforeScriptUri(script("before.js", "calls.add('before ' + jobContext.getJobDetail().getName() + ' ' + who)"));
		callback.setPostScriptUri(script("post.js", "calls.add('post ' + who)"));
		callback.setExceptionScriptUri(script("exception.js", "calls.add('exception ' + exception.getMessage())"));
		// The job data puts the calls list itself under "calls", which is how the scripts can
		// append to it; "who" supplies the text they print.
		JobExecutionContext context = RecordingJob.context(new RecordingJob(), "calls", calls, "who", "job data");
		callback.beforeJobExecute(context);
		callback.postJobExecute(context);
		callback.onJobException(context, new Exception("boom"));
		// jobContext.getJobDetail().getName() yields "name", the job name RecordingJob.context
		// always uses, and the exception script reads the message "boom".
		assertEquals("[before name job data, post job data, exception boom]", calls.toString());
	}
}
