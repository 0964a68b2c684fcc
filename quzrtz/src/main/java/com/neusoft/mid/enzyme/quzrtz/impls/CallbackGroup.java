/*
 * Groups several callbacks behind a single JobCallback so the scheduler can call one object and
 * reach them all. Each of the three callback methods walks the shared list from index 0 upward and
 * forwards the same context (and exception) to every member in list order. The list can be edited
 * through its getter or swapped through its setter, and changes apply to the next callback call.
 */
package com.neusoft.mid.enzyme.quzrtz.impls;

import com.neusoft.mid.enzyme.quzrtz.JobCallback;
import com.neusoft.mid.enzyme.quzrtz.QuzrtzException;

import java.util.LinkedList;
import java.util.List;

import org.quartz.JobExecutionContext;

/**
 * 表示一个回调组,它内部实际上是一个回调的组合
 *
 */
public class CallbackGroup implements JobCallback {
	/**
	 * 对象内部的回调对象列表
	 */
	private List<JobCallback> jobCallbackGroup;
	
	/**
	 * 创建一个回调组对象
	 */
	public CallbackGroup(){
		// Starts empty, so a new group forwards nothing until callbacks are added to the list
		// returned by the getter.
		jobCallbackGroup = new LinkedList<JobCallback>();
	}
	
	/**
	 * 调度器当执行一个Job之前回调
	 * 
	 * 此方法在JobCallback接口中声明
	 * 
	 * @param jobExecutionContext
	 *            任务执行的环境,可以从中获得运行环境和相关数据
	 */
	public void beforeJobExecute(JobExecutionContext jobExecutionContext)
			throws QuzrtzException {
		// Members run strictly in list order, and an exception from one member propagates at once,
		// so later members are not called for that job.
		for (int i = 0; i < jobCallbackGroup.size(); i++) {
			JobCallback callback = jobCallbackGroup.get(i);
			callback.beforeJobExecute(jobExecutionContext);
		}
	}

	/**
	 * 调度器当执行一个Job之后回调
	 * 
	 * 此方法在JobCallback接口中声明
	 * 
	 * @param jobExecutionContext
	 *            任务执行的环境,可以从中获得运行环境和相关数据
	 */
	public void postJobExecute(JobExecutionContext jobExecutionContext)
			throws QuzrtzException {
		for (int i = 0; i < jobCallbackGroup.size(); i++) {
			JobCallback callback = jobCallbackGroup.get(i);
			callback.postJobExecute(jobExecutionContext);
		}
	}

	/**
	 * 调度器当执行一个Job期间发生异常回调
	 * 
	 * 此方法在JobCallback接口中声明
	 * 
	 * @param jobExecutionContext
	 *            任务执行的环境,可以从中获得运行环境和相关数据
	 * @param exception
	 *            任务执行期间发生的异常
	 */
	public void onJobException(JobExecutionContext jobExecutionContext,
			Exception exception) throws QuzrtzException {
		// Every member gets the same exception object, and a throw from any member skips the
		// members after it.
		for (int i = 0; i < jobCallbackGroup.size(); i++) {
			JobCallback callback = jobCallbackGroup.get(i);
			callback.onJobException(jobExecutionContext, exception);
		}
	}

	/**
	 * Returns the live internal list rather than a copy, so adding to it changes which callbacks
	 * run.
	 */
	public List<JobCallback> getJobCallbackGroup() {
		return jobCallbackGroup;
	}

	/**
	 * Replaces the list outright; passing null makes each callback method fail with a
	 * NullPointerException on size().
	 */
	public void setJobCallbackGroup(List<JobCallback> jobCallbackGroup) {
		this.jobCallbackGroup = jobCallbackGroup;
	}
}
