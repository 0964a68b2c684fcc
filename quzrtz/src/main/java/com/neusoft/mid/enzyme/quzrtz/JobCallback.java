/*
 * Hooks that BaseJob calls before a run, after a successful run and on failure; a QuzrtzException
 * from onJobException is only logged there.
 */
package com.neusoft.mid.enzyme.quzrtz;

import org.quartz.JobExecutionContext;

/**
 * <p>Description: 任务接口,定义了该接口的方法将在{@link BaseJob}中被调用</p>
 */
public interface JobCallback {
	public void beforeJobExecute(JobExecutionContext context) throws QuzrtzException;
	
	public void postJobExecute(JobExecutionContext context) throws QuzrtzException;
	
	public void onJobException(JobExecutionContext context,Exception e) throws QuzrtzException;
	
}
