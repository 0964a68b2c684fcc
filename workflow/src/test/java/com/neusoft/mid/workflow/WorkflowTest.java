/*
 * Runs the workflow web application in embedded Jetty and checks the Quartz jobs it schedules.
 * start captures every log message into LOG, finds the port the server bound, takes the
 * quzrtzManager bean from the Spring context and registers a global job listener; the listener
 * puts each finished run, as {job instance, exception or null}, on a queue per job full name in
 * RUNS. Tests trigger jobs by hand through run and read the result off that queue, or go through
 * the JSON and RMI clients.
 */
package com.neusoft.mid.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.mid.enzyme.json.proxy.HttpProxy;
import com.neusoft.mid.enzyme.json.req.RequestDomain;
import com.neusoft.mid.enzyme.json.res.ResponseDomain;
import com.neusoft.mid.enzyme.kettle.KettleApiJob;
import com.neusoft.mid.enzyme.kettle.KettleShellJob;
import com.neusoft.mid.enzyme.quartz.web.util.QuzrtzUtil;
import com.neusoft.mid.enzyme.quzrtz.QuzrtzManager;
import com.neusoft.mid.enzyme.rmi.QuartzRMIServiceClient;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Starts the workflow web application as jetty:run does and drives the jobs it joins.
 */
public class WorkflowTest {

	/**
	 * StringBuffer, since log events can arrive from scheduler and server threads at once.
	 */
	private static final StringBuffer LOG = new StringBuffer();
	private static final Map<String, BlockingQueue<Object[]>> RUNS = new HashMap<String, BlockingQueue<Object[]>>();
	private static Server server;
	private static Scheduler scheduler;
	private static QuzrtzManager quzrtzManager;
	private static String jsonUri;

	@BeforeClass
	public static void start() throws Exception {
		// Keeps only the rendered message text, one per line, which the tests search with indexOf.
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				LOG.append(event.getRenderedMessage()).append('\n');
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		// Port 0 lets the system choose a free port; the real port is read back below.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("workflow/src/main/webapp", "/workflow");
		// Classes are taken from the test's own class path first, so the instanceof checks against
		// KettleShellJob and KettleApiJob compare the same classes.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		jsonUri = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
				+ "/workflow/Service/jsonInvoker.do";
		quzrtzManager = (QuzrtzManager) WebApplicationContextUtils.getWebApplicationContext(webapp.getServletContext())
				.getBean("quzrtzManager");
		// The default factory returns a scheduler by its configured name; the tests expect it to
		// be the one the web application started, since they look up its jobs.
		scheduler = new StdSchedulerFactory().getScheduler();
		scheduler.addGlobalJobListener(new JobListener() {
			public String getName() {
				return "WorkflowTest";
			}

			public void jobToBeExecuted(JobExecutionContext context) {
			}

			public void jobExecutionVetoed(JobExecutionContext context) {
			}

			public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
				// getFullName is group.name, the same key run uses; e is null when the job
				// finished without JobExecutionException.
				runs(context.getJobDetail().getFullName()).add(new Object[] { context.getJobInstance(), e });
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * synchronized because the listener calls it from scheduler worker threads while test code
	 * calls it too.
	 */
	private static synchronized BlockingQueue<Object[]> runs(String job) {
		if (!RUNS.containsKey(job)) {
			RUNS.put(job, new LinkedBlockingQueue<Object[]>());
		}
		return RUNS.get(job);
	}

	/** triggers the job now and waits for that run */
	private static Object[] run(String group, String name) throws Exception {
		// Clearing first keeps an earlier run of the same job from being taken as this one.
		runs(group + "." + name).clear();
		scheduler.triggerJob(name, group);
		// Waits up to 10 seconds; null means the job never finished and the assertion fails.
		Object[] run = runs(group + "." + name).poll(10, TimeUnit.SECONDS);
		assertNotNull("job " + group + "." + name + " did not run", run);
		return run;
	}

	/**
	 * Builds a task record with the keys the task services read; TASK_STATUS is always "0".
	 */
	private static Map<String, String> task(String id, String type, String cron, String para) {
		Map<String, String> task = new HashMap<String, String>();
		task.put("TASK_ID", id);
		task.put("TASK_TYPE", type);
		task.put("EXCUTE_TIME", cron);
		task.put("TASK_PARA", para);
		task.put("TASK_STATUS", "0");
		return task;
	}

	@Test
	public void startLoadsTheActiveTasks() throws Exception {
		assertNotNull(scheduler.getJobDetail("kettleSample", "KETTLE"));
		assertNotNull(scheduler.getJobDetail("kettleApi", "CLASS"));
		// kettleStopped is expected to be left out of the schedule, and the log to report one
		// class loaded and none failed.
		assertNull(scheduler.getJobDetail("kettleStopped", "CLASS"));
		assertTrue(LOG.toString(), LOG.indexOf("加载成功1个类,加载失败0个类") >= 0);
	}

	@Test
	public void kettleTaskRunsTheKitchenStandIn() throws Exception {
		Object[] run = run("KETTLE", "kettleSample");
		assertTrue(run[0] instanceof KettleShellJob);
		assertNull(run[1]);
		assertTrue(LOG.indexOf("kitchen stand-in: job [sample.kjb] lines [5]") >= 0);
		assertTrue(LOG.indexOf("Shell command execute return value is:0") >= 0);

		// The cron 0 0 0 * * ? (second 0, minute 0, hour 0) fires only at midnight, so the job
		// runs here only because run triggers it.
		QuzrtzUtil.addTask(quzrtzManager, task("kettleMissing", "KETTLE", "0 0 0 * * ?",
				"{\"cmd\":\"stubs/kitchen.sh\",\"path\":\"stubs/missing.kjb\",\"args\":\"\"}"));
		run = run("KETTLE", "kettleMissing");
		// With stubs/missing.kjb as the path, the shell command does not return 0 and the run
		// carries this exception.
		assertEquals("Shell command execute return value is not 0.", ((Exception) run[1]).getMessage());
	}

	@Test
	public void classTaskRunsKettleApiJob() throws Exception {
		Object[] run = run("CLASS", "kettleApi");
		assertTrue(run[0] instanceof KettleApiJob);
		assertNull(run[1]);
	}

	@Test
	public void springTaskRunsTheNamedBean() throws Exception {
		// The record names the bean kettleShellJob, and the run below must show a KettleShellJob
		// instance finishing without error.
		QuzrtzUtil.addTask(quzrtzManager, task("springKettle", "SPRING", "0 0 0 * * ?",
				"{\"beanId\":\"kettleShellJob\",\"cmd\":\"stubs/kitchen.sh\",\"path\":\"stubs/sample.kjb\",\"args\":\"\"}"));
		Object[] run = run("SPRING", "springKettle");
		assertTrue(run[0] instanceof KettleShellJob);
		assertNull(run[1]);
	}

	@Test
	public void jsonClientListsTheTaskRecords() throws Exception {
		HttpProxy proxy = new HttpProxy();
		proxy.setRootURI(jsonUri);
		proxy.init(null);
		RequestDomain request = new RequestDomain();
		request.getHeader().setOperationType("cronTasks");
		request.getHeader().setIdentifyingCode("example-enzyme-json");
		ResponseDomain response = proxy.render(request, ResponseDomain.class);
		assertEquals(ResponseDomain.SUCCESS, response.getHeader().getResultCode());
		List<?> tasks = (List<?>) response.getBody().getResult();
		assertEquals(3, tasks.size());
		assertEquals("kettleSample", ((Map<?, ?>) tasks.get(0)).get("TASK_ID"));

		request.getHeader().setOperationType("unknownOperation");
		response = proxy.render(request, ResponseDomain.class);
		// An operation type the server does not accept yields SERVICE_ERROR with a fault string
		// naming it.
		assertEquals(ResponseDomain.SERVICE_ERROR, response.getHeader().getResultCode());
		assertEquals("OperationType[unknownOperation]is not authenticate OperationType.", response.getFault().getFaultstring());
	}

	@Test
	public void rmiClientManagesTasks() throws Exception {
		// Needs an RMI registry on localhost port 1099 that exposes quartzRMIService.
		QuartzRMIServiceClient client = new QuartzRMIServiceClient("rmi://localhost:1099/quartzRMIService");
		Map<String, String> task = task("rmiTask", "CLASS", "0 0 1 * * ?",
				"{\"className\":\"com.neusoft.mid.enzyme.kettle.KettleApiJob\"}");
		client.addTask(task);
		// The cron expression is read back from the scheduler's trigger, whose name and group are
		// the task id and type.
		assertEquals("0 0 1 * * ?", ((CronTrigger) scheduler.getTrigger("rmiTask", "CLASS")).getCronExpression());
		task.put("EXCUTE_TIME", "0 0 2 * * ?");
		client.editTask(task);
		assertEquals("0 0 2 * * ?", ((CronTrigger) scheduler.getTrigger("rmiTask", "CLASS")).getCronExpression());
		// Deleting removes both the job and its trigger.
		client.deleteTask(task);
		assertNull(scheduler.getJobDetail("rmiTask", "CLASS"));
		assertNull(scheduler.getTrigger("rmiTask", "CLASS"));

		// Without TASK_ID the add fails on the server and reaches the client as RemoteException
		// carrying the add-task error text.
		task.remove("TASK_ID");
		try {
			client.addTask(task);
			fail("a record without TASK_ID was added");
		} catch (RemoteException e) {
			assertTrue(e.getMessage().contains("添加任务异常"));
		}
	}
}
