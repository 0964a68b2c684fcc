/*
 * Checks that QuzrtzUtil passes scheduler refusals on to its caller. Adding or editing a KETTLE
 * task whose EXCUTE_TIME is no cron expression must throw, and so must deleting a task after the
 * manager has been shut down.
 */
package com.neusoft.mid.enzyme.quartz.web.util;

import static org.junit.Assert.fail;

import com.neusoft.mid.enzyme.quzrtz.QuzrtzManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class QuzrtzUtilTest {

	@Test
	public void aKettleTaskTheSchedulerRefusesReachesTheCaller() throws Exception {
		QuzrtzManager manager = new QuzrtzManager();
		manager.start();
		Map<String, String> task = new HashMap<String, String>();
		task.put("TASK_ID", "kettle");
		task.put("TASK_TYPE", "KETTLE");
		task.put("EXCUTE_TIME", "not a cron expression");
		task.put("TASK_PARA", "{\"cmd\":\"kitchen.sh\",\"path\":\"a.kjb\"}");
		try {
			QuzrtzUtil.addTask(manager, task);
			fail("a task with a bad cron expression was added");
		} catch (Exception e) {
			// refused
		}
		try {
			QuzrtzUtil.editTask(manager, task);
			fail("a task with a bad cron expression was edited");
		} catch (Exception e) {
			// refused
		}
		// Shutdown comes after add and edit, so those two meet a running scheduler and only the
		// delete meets a stopped one.
		manager.shutdown();
		try {
			QuzrtzUtil.deleteTask(manager, task);
			fail("a task was deleted from a scheduler that is shut down");
		} catch (Exception e) {
			// refused
		}
	}
}
