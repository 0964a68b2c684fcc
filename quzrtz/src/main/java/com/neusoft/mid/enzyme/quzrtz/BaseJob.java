/*
 * Runs a scheduled job inside Quartz: execute wraps the subclass's invoke with optional callbacks
 * and an optional thread pool. With an ExecutorService set, the work is handed to a JobThread and
 * the scheduler thread waits up to timeout milliseconds for it; otherwise invoke runs on the
 * calling thread. A JobCallback, when set, is told before a run and after a successful one, and it
 * receives any failure instead of Quartz.
 */
package com.neusoft.mid.enzyme.quzrtz;

import java.util.concurrent.ExecutorService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * <p>Description:任务基础类，实现了quartz的job接口，提供了非同步任务的管理方式，并提供了错误处理接口</p>
 */
public abstract class BaseJob implements Job {
	private static final Log log = LogFactory.getLog(BaseJob.class);
	
	private ExecutorService executorService;
	
	private JobCallback jobCallback = null;
	
	/**
	 * Milliseconds the scheduler thread waits for a pooled run; 3000 by default.
	 */
	private long timeout = 3000L;

	public final void execute(JobExecutionContext context) throws JobExecutionException {
		JobDetail detail = context.getJobDetail();
		String fullname = detail.getFullName();
		if(log.isDebugEnabled()){
			log.debug("Job["+fullname+"]:execute begin.");
			log.debug(context);
		}
		try{
			if(jobCallback!=null){
				jobCallback.beforeJobExecute(context);
			}
			
			if(executorService!=null){
				JobThread thread = new JobThread(this,context);
				// wait needs this thread object's monitor, so the hand-off and the wait sit in one
				// synchronized block. When the wait returns, by wake-up or by timeout, only an
				// exception already recorded on the thread is rethrown.
				synchronized(thread){
					executorService.execute(thread);
					thread.wait(timeout);
					if(thread.getException()!=null){
						throw thread.getException();
					}
				}
			}else{
				invoke(context);
			}
			
			if(jobCallback!=null){
				jobCallback.postJobExecute(context);
			}
		}catch(Exception e){
			if(log.isErrorEnabled()){
				log.error("Job["+fullname+"] execute error:",e);
			}
			// With a callback, the failure goes to onJobException and is not rethrown to Quartz;
			// without one, it reaches Quartz as a JobExecutionException.
			if(jobCallback!=null){
				try{
					jobCallback.onJobException(context, e);
				}catch(QuzrtzException ex){
					if(log.isErrorEnabled()){
						log.error("Job["+fullname+"] onException error:",ex);
					}
				}
			}else{
				if(e instanceof JobExecutionException){
					throw (JobExecutionException) e;
				}else{
					throw new JobExecutionException(e);
				}
			}
		}finally{
			if(log.isDebugEnabled()){
				log.debug(fullname+":execute finish.");
			}
		}
	}

	/**
	 * 此方法中，用户可以写业务代码，该方法会被每次定时触发
	 * @param context	任务线程参数
	 */
	public abstract void invoke(JobExecutionContext context) throws Exception;

    public final JobCallback getJobCallback() {
		return jobCallback;
	}

	public final void setJobCallback(JobCallback jobCallback) {
		this.jobCallback = jobCallback;
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public void setExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
