package com.neusoft.mid.enzyme.quzrtz;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SchedulerListener;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.JobFactory;

/**
 * 计划任务管理器
 * <p>
 * Quzrtz封装类<br>
 * 对于计划任务向上屏蔽了复杂的机制,直接提供增加、更新和删除任务的方法<br>
 */
public class QuzrtzManager implements JobListener, SchedulerListener, TriggerListener {
	
	private static final Log log = LogFactory.getLog(QuzrtzManager.class);
	private SchedulerFactory schedulerFactory = null;
	private Scheduler scheduler = null;
	private String name = "QuzrtzManager";
	private JobListener jobListener = null;
	private SchedulerListener schedulerListener = null;
	private TriggerListener triggerListener = null;
	private JobFactory jobFactory = null;
	
	private HashMap<String, Object> props = null;
	
	/**
	 * Order matters here: the job factory is set before any job is stored, listeners are
	 * registered before startJobs() so its schedule events reach them, and the configured jobs are
	 * stored before scheduler.start() so none can fire half-registered. start() is meant to be
	 * called once, after all setters.
	 */
	public void start() throws SchedulerException {
		if (log.isInfoEnabled()) {
			log.info("QuzrtzManager[" + getName() + "] stat begin.");
		}
		// With no injected factory, a default StdSchedulerFactory is used, which reads the
		// standard Quartz properties.
		if (schedulerFactory == null) {
			schedulerFactory = new StdSchedulerFactory();
		}
		scheduler = schedulerFactory.getScheduler();
		// A null job factory keeps the scheduler's own factory. A custom one must be set before
		// jobs run, so that it decides how each QuzrtzJobDetail is turned into a Job.
		if(jobFactory!=null){
			scheduler.setJobFactory(jobFactory);
		}
		scheduler.addSchedulerListener(this);
		// Job and trigger listeners are registered as global ones, so Quartz calls them for every
		// job and trigger. When a separate trigger listener is set, it is registered in place of
		// this object. The delegating methods below then only forward to it if Quartz calls this
		// object some other way.
		if (triggerListener == null) {
			scheduler.addGlobalTriggerListener(this);
		} else {
			scheduler.addGlobalTriggerListener(triggerListener);
		}
		// Quartz keys global job listeners by name. When this object is registered, getName()
		// returns the delegate's name if one is set.
		if (jobListener == null) {
			scheduler.addGlobalJobListener(this);
		} else {
			scheduler.addGlobalJobListener(jobListener);
		}
		
		startJobs();
		
		//启动调度器
		scheduler.start();
		if (log.isInfoEnabled()) {
			log.info("QuzrtzManager[" + getName() + "] stat finish.");
		}
	}
	
	/**
	 * The "startList" entry is expected to hold a List of Maps of String to String. Any other type
	 * fails the cast at run time, outside the per-entry try block.
	 */
	@SuppressWarnings("unchecked")
	private void startJobs(){
		if (log.isInfoEnabled()) {
			log.info("init startList begin.");
		}
		// Null props is treated as an empty configuration, so start() works with no preloaded
		// jobs.
		if(props==null){
			props = new HashMap<String, Object>();
		}
		List<Map<String, String>> startList = (List<Map<String, String>>)props.get("startList");
		if(startList!=null){
			for(int i=0;i<startList.size();i++){
				Map<String, String> map = startList.get(i);
				String jobName = map.get("jobName");
				String jobGroup = map.get("jobGroup");
				String triggerName = map.get("triggerName");
				String triggerGroup = map.get("triggerGroup");
				String cronExpression = map.get("cronExpression");
				String className = map.get("className");
				// beanId is only logged. Entries loaded here are always registered as CLASS jobs,
				// never as SPRING jobs.
				String beanId = map.get("beanId");
				if (log.isInfoEnabled()) {
					log.info(new StringBuilder().append("start:")
							.append("jobName["+jobName+"]")
							.append("jobGroup["+jobGroup+"]")
							.append("triggerName["+triggerName+"]")
							.append("triggerGroup["+triggerGroup+"]")
							.append("cronExpression["+cronExpression+"]")
							.append("className["+className+"]")
							.append("beanId["+beanId+"]")
							.toString());
				}
				// Each entry has its own try block, so a bad class name or cron expression is
				// logged and the remaining entries are still loaded.
				try{
					if(jobName!=null){
						Class<Job> jobClass = null;
						// An entry without className stores no job. Its trigger (if triggerName is
						// set) must then point at a job that is already stored, or scheduleJob
						// fails and the error is logged.
						if(className!=null){
							// The loaded class is not checked to implement Job. The unchecked cast
							// only fails later, when Quartz tries to run it.
							jobClass = (Class<Job>) Class.forName(className);
						}
						if(jobClass!=null){
							this.addJob(jobName, jobGroup, jobClass, null);
						}
					}
					if(triggerName!=null){
						this.addTrigger(triggerName, triggerGroup, jobName, jobGroup, cronExpression);
					}
				}catch(Exception e){
					if (log.isErrorEnabled()) {
						log.error("error:", e);
					}
				}
			}
		}
		if (log.isInfoEnabled()) {
			log.info("init startList finish.");
		}
	}

	/**
	 * 关闭
	 * 
	 * @throws SchedulerException
	 */
	public void shutdown() throws SchedulerException {
		// Passing true makes shutdown wait for jobs that are currently running to finish before it
		// returns.
		scheduler.shutdown(true);
	}

	/**
	 * 暂停
	 * 
	 * @throws SchedulerException
	 */
	public void pause() throws SchedulerException {
		// This pauses every trigger group. Nothing in this class resumes them.
		scheduler.pauseAll();
	}

	/**
	 * 添加JAVA任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @param jobClass
	 * @param jobDataMap
	 * @throws SchedulerException
	 * @throws ParseException
	 */
	public void addTask(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			String cronExpression, Class<Job> jobClass, JobDataMap jobDataMap) throws SchedulerException,
			ParseException {
		// The job must be stored before the trigger, because scheduleJob(trigger) looks up the job
		// by name and group.
		addJob(jobName, jobGroupName, jobClass, jobDataMap);
		addTrigger(triggerName, triggerGroup, jobName, jobGroupName, cronExpression);
	}

	/**
	 * 添加JAVA任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @param jobClass
	 * @param jobDataMap
	 * @throws SchedulerException
	 * @throws ParseException
	 */
	public void addTask(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			CronExpression cronExpression, Class<Job> jobClass, JobDataMap jobDataMap) throws SchedulerException,
			ParseException {
		// A null CronExpression throws NullPointerException here, before anything is changed in
		// the scheduler.
		this.addTask(triggerName, triggerGroup, jobName, jobGroupName, cronExpression.getCronExpression(), jobClass,
				jobDataMap);
	}

	/**
	 * 更新JAVA任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @param jobClass
	 * @param jobDataMap
	 * @throws SchedulerException
	 * @throws ParseException
	 */
	public void updateTask(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			String cronExpression, Class<Job> jobClass, JobDataMap jobDataMap) throws SchedulerException,
			ParseException {
		// In Quartz, deleting a job also unschedules its triggers, so the following removeTrigger
		// usually finds nothing to remove. unscheduleJob returns false in that case; it does not
		// throw. Between removal and re-adding, the job is absent, and a failure in addTask leaves
		// it removed.
		this.removeJob(jobName, jobGroupName);
		this.removeTrigger(triggerName, triggerGroup);
		addTask(triggerName, triggerGroup, jobName, jobGroupName, cronExpression, jobClass, jobDataMap);
	}

	/**
	 * 更新JAVA任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @param jobClass
	 * @param jobDataMap
	 * @throws SchedulerException
	 * @throws ParseException
	 */
	public void updateTask(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			CronExpression cronExpression, Class<Job> jobClass, JobDataMap jobDataMap) throws SchedulerException,
			ParseException {
		this.updateTask(triggerName, triggerGroup, jobName, jobGroupName, cronExpression.getCronExpression(),
				jobClass, jobDataMap);
	}

	/**
	 * 添加SPRING任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @param springBeanId
	 * @param jobDataMap
	 * @throws SchedulerException
	 * @throws ParseException
	 */
	public void addSpringTask(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			String cronExpression, String springBeanId, JobDataMap jobDataMap) throws SchedulerException,
			ParseException {
		addSpringJob(jobName, jobGroupName, springBeanId, jobDataMap);
		addTrigger(triggerName, triggerGroup, jobName, jobGroupName, cronExpression);
	}

	/**
	 * 添加SPRING任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @param springBeanId
	 * @param jobDataMap
	 * @throws SchedulerException
	 * @throws ParseException
	 */
	public void addSpringTask(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			CronExpression cronExpression, String springBeanId, JobDataMap jobDataMap) throws SchedulerException,
			ParseException {
		this.addSpringTask(triggerName, triggerGroup, jobName, jobGroupName, cronExpression.getCronExpression(),
				springBeanId, jobDataMap);
	}

	/**
	 * 更新SPRING任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @param springBeanId
	 * @param jobDataMap
	 * @throws SchedulerException
	 * @throws ParseException
	 */
	public void updateSpringTask(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			String cronExpression, String springBeanId, JobDataMap jobDataMap) throws SchedulerException,
			ParseException {
		// This has the same remove-then-add sequence as updateTask. A failed re-add leaves the
		// task removed.
		this.removeJob(jobName, jobGroupName);
		this.removeTrigger(triggerName, triggerGroup);
		addSpringTask(triggerName, triggerGroup, jobName, jobGroupName, cronExpression, springBeanId, jobDataMap);
	}

	/**
	 * 更新SPRING任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @param springBeanId
	 * @param jobDataMap
	 * @throws SchedulerException
	 * @throws ParseException
	 */
	public void updateSpringTask(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			CronExpression cronExpression, String springBeanId, JobDataMap jobDataMap) throws SchedulerException,
			ParseException {
		this.updateSpringTask(triggerName, triggerGroup, jobName, jobGroupName, cronExpression.getCronExpression(),
				springBeanId, jobDataMap);
	}

	/**
	 * 移除任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @throws SchedulerException
	 */
	public void removeTask(String triggerName, String triggerGroup, String jobName, String jobGroupName)
			throws SchedulerException {
		// The job is removed first, and that also drops its triggers. A trigger that belongs to a
		// different job is still removed by the second call.
		removeJob(jobName, jobGroupName);
		removeTrigger(triggerName, triggerGroup);
	}

	/**
	 * 添加SPRING任务
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @param springBeanId
	 * @param jobDataMap
	 * @throws SchedulerException
	 */
	public void addSpringJob(String jobName, String jobGroupName, String springBeanId, JobDataMap jobDataMap)
			throws SchedulerException {
		// A null group becomes the Quartz default group name. This keeps add and addTrigger
		// consistent, so that a trigger created with a null job group finds the job.
		if (jobGroupName == null) {
			jobGroupName = Scheduler.DEFAULT_GROUP;
		}
		QuzrtzJobDetail jobDetail = new QuzrtzJobDetail();
		// The SPRING mode together with the bean id is read by the configured JobFactory. No job
		// class is set on this detail.
		jobDetail.setJobMode(QuzrtzJobDetail.MODE_SPRING);
		jobDetail.setName(jobName);
		jobDetail.setGroup(jobGroupName);
		jobDetail.setBeanId(springBeanId);
		jobDetail.setJobDataMap(jobDataMap);
		// Durable, so that removing its last trigger (as updateTrigger does) keeps the job.
		jobDetail.setDurability(true);
		// The second argument is replace=true, so adding a job with an existing name and group
		// overwrites the stored detail instead of throwing.
		scheduler.addJob(jobDetail, true);
	}

	/**
	 * 添加JAVA任务
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @param jobClass
	 * @param jobDataMap
	 * @throws SchedulerException
	 */
	public void addJob(String jobName, String jobGroupName, Class<Job> jobClass, JobDataMap jobDataMap)
			throws SchedulerException {
		if (jobGroupName == null) {
			jobGroupName = Scheduler.DEFAULT_GROUP;
		}
		// jobDataMap may be null here. It is passed through to setJobDataMap unchanged.
		QuzrtzJobDetail jobDetail = new QuzrtzJobDetail(jobName, jobGroupName, jobClass);
		jobDetail.setJobDataMap(jobDataMap);
		jobDetail.setJobMode(QuzrtzJobDetail.MODE_CLASS);
		jobDetail.setDurability(true);
		scheduler.addJob(jobDetail, true);
	}

	/**
	 * 移除任务
	 * 
	 * @param jobName
	 * @param jobGroupName
	 * @return
	 * @throws SchedulerException
	 */
	public JobDetail removeJob(String jobName, String jobGroupName) throws SchedulerException {
		// The detail is read before deletion so the caller gets back what was removed. It is null
		// if no such job existed. The group is passed as given; a null group is not mapped to
		// "DEFAULT" here.
		JobDetail jobDetail = scheduler.getJobDetail(jobName, jobGroupName);
		scheduler.deleteJob(jobName, jobGroupName);
		return jobDetail;
	}

	/**
	 * 添加触发器
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @throws ParseException
	 * @throws SchedulerException
	 */
	public void addTrigger(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			String cronExpression) throws ParseException, SchedulerException {
		if (jobGroupName == null) {
			jobGroupName = Scheduler.DEFAULT_GROUP;
		}
		if (triggerGroup == null) {
			triggerGroup = Scheduler.DEFAULT_GROUP;
		}
		// The CronTrigger constructor parses the expression, so a malformed expression throws
		// ParseException before anything is scheduled. Adding a trigger whose name and group
		// already exist makes scheduleJob throw.
		CronTrigger trigger = new CronTrigger(triggerName, triggerGroup, jobName, jobGroupName, cronExpression);
		scheduler.scheduleJob(trigger);
	}

	/**
	 * 添加触发器
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @throws ParseException
	 * @throws SchedulerException
	 */
	public void addTrigger(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			CronExpression cronExpression) throws ParseException, SchedulerException {
		this.addTrigger(triggerName, triggerGroup, jobName, jobGroupName, cronExpression.getCronExpression());
	}

	/**
	 * 更新触发器
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @throws ParseException
	 * @throws SchedulerException
	 */
	public void updateTrigger(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			String cronExpression) throws ParseException, SchedulerException {
		// The old trigger is removed before the new one is added, because scheduleJob refuses a
		// duplicate trigger key. If the new expression fails to parse, the job is left with no
		// trigger.
		this.removeTrigger(triggerName, triggerGroup);
		addTrigger(triggerName, triggerGroup, jobName, jobGroupName, cronExpression);
	}

	/**
	 * 更新触发器
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @param jobName
	 * @param jobGroupName
	 * @param cronExpression
	 * @throws ParseException
	 * @throws SchedulerException
	 */
	public void updateTrigger(String triggerName, String triggerGroup, String jobName, String jobGroupName,
			CronExpression cronExpression) throws ParseException, SchedulerException {
		this.updateTrigger(triggerName, triggerGroup, jobName, jobGroupName, cronExpression.getCronExpression());
	}

	/**
	 * 移除触发器
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @return
	 * @throws SchedulerException
	 */
	public Trigger removeTrigger(String triggerName, String triggerGroup) throws SchedulerException {
		// The trigger is read before it is unscheduled, so the caller gets it back. It is null if
		// no such trigger existed.
		Trigger trigger = scheduler.getTrigger(triggerName, triggerGroup);
		scheduler.unscheduleJob(triggerName, triggerGroup);
		return trigger;
	}

	/**
	 * @return the jobListener
	 */
	public JobListener getJobListener() {
		return jobListener;
	}

	/**
	 * @param jobListener
	 *            the jobListener to set
	 */
	public void setJobListener(JobListener jobListener) {
		this.jobListener = jobListener;
	}

	/**
	 * @return the schedulerListener
	 */
	public SchedulerListener getSchedulerListener() {
		return schedulerListener;
	}

	/**
	 * @param schedulerListener
	 *            the schedulerListener to set
	 */
	public void setSchedulerListener(SchedulerListener schedulerListener) {
		this.schedulerListener = schedulerListener;
	}

	/**
	 * @return the triggerListener
	 */
	public TriggerListener getTriggerListener() {
		return triggerListener;
	}

	public void setTriggerListener(TriggerListener triggerListener) {
		this.triggerListener = triggerListener;
	}

	public void setName(String name) {
		this.name = name;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.JobListener#getName()
	 */
	public String getName() {
		// This name is also what Quartz uses to register this object as a job listener. Changing
		// the delegate after start() changes the reported name, but not the name under which this
		// object was registered.
		if (jobListener != null) {
			return jobListener.getName();
		} else {
			return name;
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.quartz.JobListener#jobExecutionVetoed(org.quartz.JobExecutionContext)
	 */
	public void jobExecutionVetoed(JobExecutionContext context) {
		// Each callback below forwards to its delegate if one is set. Otherwise it only logs at
		// info level. The delegate field is read on every call, so setting it later takes effect
		// immediately.
		if (jobListener != null) {
			jobListener.jobExecutionVetoed(context);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(jobExecutionVetoed):" + context);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.quartz.JobListener#jobToBeExecuted(org.quartz.JobExecutionContext)
	 */
	public void jobToBeExecuted(JobExecutionContext context) {
		if (jobListener != null) {
			jobListener.jobToBeExecuted(context);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(jobToBeExecuted):" + context);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.quartz.JobListener#jobWasExecuted(org.quartz.JobExecutionContext,
	 * org.quartz.JobExecutionException)
	 */
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException exception) {
		if (jobListener != null) {
			jobListener.jobWasExecuted(context, exception);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(jobWasExecuted):" + context);
			}
			// This log line is written on every completion, whether or not an exception was passed
			// in.
			if (log.isErrorEnabled()) {
				log.error(getName() + "(jobWasExecuted):" + exception);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#jobScheduled(org.quartz.Trigger)
	 */
	public void jobScheduled(Trigger trigger) {
		if (schedulerListener != null) {
			schedulerListener.jobScheduled(trigger);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(jobScheduled):" + trigger);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#jobUnscheduled(java.lang.String,
	 * java.lang.String)
	 */
	public void jobUnscheduled(String triggerName, String triggerGroup) {
		if (schedulerListener != null) {
			schedulerListener.jobUnscheduled(triggerName, triggerGroup);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(jobUnscheduled):" + triggerName + "|" + triggerGroup);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#jobsPaused(java.lang.String,
	 * java.lang.String)
	 */
	public void jobsPaused(String jobName, String jobGroup) {
		if (schedulerListener != null) {
			schedulerListener.jobsPaused(jobName, jobGroup);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(jobsPaused):" + jobName + "|" + jobGroup);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#jobsResumed(java.lang.String,
	 * java.lang.String)
	 */
	public void jobsResumed(String jobName, String jobGroup) {
		if (schedulerListener != null) {
			schedulerListener.jobsResumed(jobName, jobGroup);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(jobsResumed):" + jobName + "|" + jobGroup);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#schedulerError(java.lang.String,
	 * org.quartz.SchedulerException)
	 */
	public void schedulerError(String msg, SchedulerException cause) {
		// Scheduler errors are logged at info level when no delegate is set.
		if (schedulerListener != null) {
			schedulerListener.schedulerError(msg, cause);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(schedulerError):" + msg + "|" + cause);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#schedulerShutdown()
	 */
	public void schedulerShutdown() {
		if (schedulerListener != null) {
			schedulerListener.schedulerShutdown();
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(schedulerShutdown)");
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#triggerFinalized(org.quartz.Trigger)
	 */
	public void triggerFinalized(Trigger trigger) {
		if (schedulerListener != null) {
			schedulerListener.triggerFinalized(trigger);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(triggerFinalized):" + trigger);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#triggersPaused(java.lang.String,
	 * java.lang.String)
	 */
	public void triggersPaused(String triggerName, String triggerGroup) {
		if (schedulerListener != null) {
			schedulerListener.triggersPaused(triggerName, triggerGroup);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(triggersPaused):" + triggerName + "|" + triggerGroup);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.SchedulerListener#triggersResumed(java.lang.String,
	 * java.lang.String)
	 */
	public void triggersResumed(String triggerName, String triggerGroup) {
		if (schedulerListener != null) {
			schedulerListener.triggersResumed(triggerName, triggerGroup);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(triggersResumed):" + triggerName + "|" + triggerGroup);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.quartz.TriggerListener#triggerComplete(org.quartz.Trigger,org.quartz
	 * .JobExecutionContext, int)
	 */
	public void triggerComplete(Trigger trigger, JobExecutionContext context, int instructionCode) {
		if (triggerListener != null) {
			triggerListener.triggerComplete(trigger, context, instructionCode);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(triggerFired):" + trigger + "|" + context +"|"+instructionCode);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.TriggerListener#triggerFired(org.quartz.Trigger,
	 * org.quartz.JobExecutionContext)
	 */
	public void triggerFired(Trigger trigger, JobExecutionContext context) {
		if (triggerListener != null) {
			triggerListener.triggerFired(trigger, context);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(triggerFired):" + trigger + "|" + context);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.TriggerListener#triggerMisfired(org.quartz.Trigger)
	 */
	public void triggerMisfired(Trigger trigger) {
		if (triggerListener != null) {
			triggerListener.triggerMisfired(trigger);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(triggerMisfired):" + trigger);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.quartz.TriggerListener#vetoJobExecution(org.quartz.Trigger,
	 * org.quartz.JobExecutionContext)
	 */
	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
		if (triggerListener != null) {
			return triggerListener.vetoJobExecution(trigger, context);
		} else {
			if (log.isInfoEnabled()) {
				log.info(getName() + "(vetoJobExecution):" + trigger + "|" + context);
			}
		}
		// Without a delegate, this returns false, so execution is never vetoed.
		return false;
	}

	/**
	 * @param schedulerFactory
	 */
	public void setSchedulerFactory(SchedulerFactory schedulerFactory) {
		// This only has an effect if set before start(). start() takes the scheduler from this
		// factory.
		this.schedulerFactory = schedulerFactory;
	}

	public void setJobFactory(JobFactory jobFactory) {
		this.jobFactory = jobFactory;
	}

	/**
	 * This is read once in start(), through startJobs(). Later changes do not load any jobs.
	 */
	public void setProps(HashMap<String, Object> props) {
		this.props = props;
	}


}
