/*
 * Runs QuzrtzManager against a real Quartz scheduler from StdSchedulerFactory and a Spring context
 * holding a RecordingJob bean. Setup loads a start list with one bad and one good entry. The tests
 * then add, trigger, update and remove class tasks, Spring tasks, jobs and triggers, and check
 * that listener calls, pause and shutdown reach the scheduler. Job runs are observed through the
 * static queue RecordingJob.RUNS.
 */
package com.neusoft.mid.enzyme.quzrtz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerListener;
import org.quartz.TriggerListener;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.support.StaticApplicationContext;

/**
 * Casts of raw Class objects and of the proxy need these suppressions.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class QuzrtzManagerTest {
	private final List<String> events = new ArrayList<String>();
	private final StdSchedulerFactory factory = new StdSchedulerFactory();
	private final StaticApplicationContext spring = new StaticApplicationContext();
	private final QuzrtzManager manager = new QuzrtzManager();
	private Scheduler scheduler;

	/** a listener of the given type that records the names of the calls it gets */
	private <T> T recorder(Class<T> type) {
		// The proxy records the name of each called method. String methods such as getName return
		// recorder and boolean methods return false, so vetoJobExecution lets jobs run; all other
		// methods return null.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				events.add(method.getName());
				return method.getReturnType() == String.class ? "recorder"
						: method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
	}

	// Builds one start-list entry under the keys the manager reads, with cron 0 0 0 * * ?, which
	// is midnight each day.
	private static Map<String, String> entry(String job, String className) {
		Map<String, String> entry = new HashMap<String, String>();
		entry.put("jobName", job);
		entry.put("jobGroup", "g");
		entry.put("triggerName", job + "T");
		entry.put("triggerGroup", "g");
		entry.put("cronExpression", "0 0 0 * * ?");
		entry.put("className", className);
		return entry;
	}

	@Before
	public void start() throws Exception {
		HashMap<String, Object> props = new HashMap<String, Object>();
		props.put("startList", Arrays.asList(entry("bad", "no.such.Job"), entry("good", RecordingJob.class.getName())));
		// Registered before the job factory gets the context, so the Spring task test can fetch
		// this bean by id.
		spring.registerSingleton("recordingJob", RecordingJob.class);
		QuzrtzJobFactory jobFactory = new QuzrtzJobFactory();
		jobFactory.setApplicationContext(spring);
		manager.setProps(props);
		manager.setSchedulerFactory(factory);
		manager.setJobFactory(jobFactory);
		// The scheduler listener is set before start, so the scheduling of the start list is
		// recorded.
		manager.setSchedulerListener(recorder(SchedulerListener.class));
		manager.start();
		// getScheduler on the same factory returns the scheduler the manager started.
		scheduler = factory.getScheduler();
		// RUNS is static and shared across tests, so it is emptied once setup is done.
		RecordingJob.RUNS.clear();
	}

	@After
	public void shutdown() throws Exception {
		manager.shutdown();
	}

	private String cron(String trigger, String group) throws Exception {
		return ((CronTrigger) scheduler.getTrigger(trigger, group)).getCronExpression();
	}

	@Test
	public void startLoadsTheStartListDespiteABadEntry() throws Exception {
		assertNotNull(scheduler.getJobDetail("good", "g"));
		assertNotNull(scheduler.getTrigger("goodT", "g"));
		// The entry with an unknown class is skipped, while the good one is still scheduled and
		// the scheduler has started.
		assertNull(scheduler.getJobDetail("bad", "g"));
		assertTrue(scheduler.isStarted());
	}

	@Test
	public void classTaskIsAddedRunUpdatedAndRemoved() throws Exception {
		manager.addTask("t", "tg", "j", "jg", "0 0 1 * * ?", (Class) RecordingJob.class, new JobDataMap());
		// triggerJob fires at once, and the run shows up in RUNS within 5 s.
		scheduler.triggerJob("j", "jg");
		assertTrue(RecordingJob.RUNS.poll(5, TimeUnit.SECONDS) instanceof RecordingJob);
		manager.updateTask("t", "tg", "j", "jg", "0 0 2 * * ?", (Class) RecordingJob.class, new JobDataMap());
		assertEquals("0 0 2 * * ?", cron("t", "tg"));
		manager.removeTask("t", "tg", "j", "jg");
		assertNull(scheduler.getJobDetail("j", "jg"));
		assertNull(scheduler.getTrigger("t", "tg"));
	}

	@Test
	public void springTaskRunsTheBeanThroughTheJobFactory() throws Exception {
		manager.addSpringTask("t", "tg", "j", "jg", "0 0 1 * * ?", "recordingJob", new JobDataMap());
		scheduler.triggerJob("j", "jg");
		// The run receives the very Spring singleton, so the job factory resolves the bean by id
		// rather than creating a new instance.
		assertSame(spring.getBean("recordingJob"), RecordingJob.RUNS.poll(5, TimeUnit.SECONDS));
		manager.updateSpringTask("t", "tg", "j", "jg", "0 0 2 * * ?", "recordingJob", new JobDataMap());
		assertEquals("0 0 2 * * ?", cron("t", "tg"));
		assertEquals("recordingJob", ((QuzrtzJobDetail) scheduler.getJobDetail("j", "jg")).getBeanId());
	}

	@Test
	public void triggersAreAddedUpdatedAndRemoved() throws Exception {
		// A null group is stored as DEFAULT, as the lookups below show.
		manager.addJob("j", null, (Class) RecordingJob.class, null);
		manager.addTrigger("t", null, "j", null, "0 0 1 * * ?");
		assertEquals("0 0 1 * * ?", cron("t", "DEFAULT"));
		manager.updateTrigger("t", "DEFAULT", "j", null, "0 0 3 * * ?");
		assertEquals("0 0 3 * * ?", cron("t", "DEFAULT"));
		// Both removals return something non-null on success.
		assertNotNull(manager.removeTrigger("t", "DEFAULT"));
		assertNull(scheduler.getTrigger("t", "DEFAULT"));
		assertNotNull(manager.removeJob("j", "DEFAULT"));
	}

	@Test
	public void aJobRunPauseAndShutdownReachTheDelegates() throws Exception {
		manager.setJobListener(recorder(JobListener.class));
		manager.setTriggerListener(recorder(TriggerListener.class));
		// Job and trigger listeners set after start still see the triggered run.
		scheduler.triggerJob("good", "g");
		assertNotNull(RecordingJob.RUNS.poll(5, TimeUnit.SECONDS));
		manager.pause();
		assertTrue(scheduler.getPausedTriggerGroups().contains("g"));
		manager.shutdown();
		assertTrue(scheduler.isShutdown());
		// The expected names come from the trigger listener (triggerFired, vetoJobExecution,
		// triggerComplete), the job listener (jobToBeExecuted, jobWasExecuted) and the scheduler
		// listener (jobScheduled, triggersPaused, schedulerShutdown). The recorded list is printed
		// on failure.
		assertTrue(events.toString(), events.containsAll(Arrays.asList("jobScheduled", "triggerFired",
				"vetoJobExecution", "jobToBeExecuted", "jobWasExecuted", "triggerComplete", "triggersPaused",
				"schedulerShutdown")));
	}
}
