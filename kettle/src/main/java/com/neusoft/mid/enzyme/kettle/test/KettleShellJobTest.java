/*
 * Schedules KettleShellJob through QuzrtzManager with a cron trigger, giving it the Kitchen
 * script, an empty argument string and a job file in the data map. The test thread then stays
 * alive while the trigger fires, and the manager is shut down at the end.
 */
package com.neusoft.mid.enzyme.kettle.test;

import com.neusoft.mid.enzyme.kettle.KettleShellJob;
import com.neusoft.mid.enzyme.quzrtz.QuzrtzManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.JobDataMap;

public class KettleShellJobTest {

	private static final Log log = LogFactory.getLog(KettleShellJobTest.class);

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test() throws Exception {

		String triggerName = "triggerName";
		String triggerGroup = "triggerGroup";
		// Fires at seconds 0, 10, ..., 50 of every minute, which is six runs a minute.
		String cronExpression = "0/10 * * * * ?";
		
		String jobName = "jobName";
		String jobGroupName = "jobGroupName";
		Class jobClass = KettleShellJob.class;
		
		JobDataMap jobDataMap = new JobDataMap();
		
		String name = "QuzrtzManager";
		
		// No charset entry is put, so the job keeps its GB2312 default.
		jobDataMap.put(KettleShellJob.DATA_MAP_CMD_KEY, "E:\\install\\Kettle(ETL)_4.1.0\\Kitchen.bat");
		jobDataMap.put(KettleShellJob.DATA_MAP_CMD_ARG_KEY, "");
		jobDataMap.put(KettleShellJob.DATA_MAP_JOB_KEY,
			"C:\\temp\\etl\\Job001.kjb");

		QuzrtzManager tm = new QuzrtzManager();
		try {
			tm.setName(name);
			tm.start();

			tm.addJob(jobName, jobGroupName, jobClass, jobDataMap);

			log.info("增加job:" + jobName + "|" + jobGroupName + "|"
					+ jobClass + "|" + jobDataMap);

			// The trigger uses the same job name and group that were passed to addJob.
			tm.addTrigger(triggerName, triggerGroup, jobName, jobGroupName,
					cronExpression);

			log.info("增加trigger:" + triggerName + "|" + triggerGroup + "|"
					+ jobName + "|" + jobGroupName + "|" + cronExpression);
			
			// 1,000,000 ms is about 16 minutes 40 seconds, roughly 100 firings.
			Thread.sleep(1000000l);
		}catch(Exception e) {
			if(log.isErrorEnabled()) {
				log.error("error", e);
			}
			throw e;
		} finally {
			tm.shutdown();
		}
	}

}
