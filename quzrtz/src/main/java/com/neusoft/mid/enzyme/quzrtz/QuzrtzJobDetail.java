/*
 * Extends Quartz's JobDetail with a job mode and a Spring bean id, which QuzrtzJobFactory reads to
 * decide how to create the job.
 */
package com.neusoft.mid.enzyme.quzrtz;

import org.quartz.Job;
import org.quartz.JobDetail;

/**
 * <p>Title: QuzrtzJobDetail</p>
 */
public class QuzrtzJobDetail extends JobDetail {
	private static final long serialVersionUID = 9706091L;
	
	private String beanId = "";
	/**
	 * CLASS by default; only MODE_SPRING makes the factory look up beanId, and any other value
	 * falls back to creating the job class.
	 */
	private String jobMode = MODE_CLASS;
	
	public static final String MODE_CLASS = "CLASS";
	public static final String MODE_SPRING = "SPRING";
	public static final String MODE_FACTORY = "FACTORY";
	
	public QuzrtzJobDetail(){
		super();
	}
	
	public QuzrtzJobDetail(String name, String group, Class<Job> jobClass, boolean volatility, boolean durability, boolean recover) {
		super(name, group, jobClass, volatility, durability, recover);
	}
	
	public QuzrtzJobDetail(String name, String group, Class<Job> jobClass) {
		super(name, group, jobClass);
	}

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public String getJobMode() {
		return jobMode;
	}

	public void setJobMode(String jobMode) {
		this.jobMode = jobMode;
	}
}
