/*
 * Creates Job instances for Quartz. For a QuzrtzJobDetail in SPRING mode it returns the bean named
 * by beanId from the Spring context handed over through setApplicationContext; in every other case
 * it instantiates the detail's job class by reflection. Spring must set the context before Quartz
 * asks for a job in SPRING mode.
 */
package com.neusoft.mid.enzyme.quzrtz;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * <p>Description: JOB工厂类.提供了spring方式的实例化Job,只要配置正确,Job中既可注入DataSource</p>
 */
public class QuzrtzJobFactory implements ApplicationContextAware,JobFactory {
	
	private ApplicationContext context = null;
	
	/* (非 Javadoc)
	 * <p>Title: setApplicationContext</p>
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.context = applicationContext;
	}
	
	/* (非 Javadoc)
	 * <p>Title: newJob</p>
	 * <p>Description: SPRING模式从spring容器中取得JOB,否则以反射的方式实例化JOB类</p>
	 * @see org.quartz.spi.JobFactory#newJob(org.quartz.spi.TriggerFiredBundle)
	 */
	public Job newJob(TriggerFiredBundle bundle) throws SchedulerException {
		Job rv = null;
		JobDetail jobDetail = bundle.getJobDetail();
		if(jobDetail instanceof QuzrtzJobDetail){
			String jobMode = ((QuzrtzJobDetail)jobDetail).getJobMode();
			String beanid = ((QuzrtzJobDetail)jobDetail).getBeanId();
			if(QuzrtzJobDetail.MODE_SPRING.equals(jobMode)){
				// context is null until Spring calls setApplicationContext, and the bean must
				// implement Job or the cast fails.
				rv = (Job)context.getBean(beanid);
			}else if(QuzrtzJobDetail.MODE_CLASS.equals(jobMode)){
				
			}else if(QuzrtzJobDetail.MODE_FACTORY.equals(jobMode)){
				
			}
		}
		if (rv == null) {
			Class<Job> jobClass = jobDetail.getJobClass();
			try {
				// Needs an accessible no-argument constructor; any failure is rethrown as a
				// SchedulerException naming the class.
				rv = jobClass.newInstance();
			} catch (Exception e) {
				throw new SchedulerException("Problem instantiating class '" + jobDetail.getJobClass().getName() + "'", e);
			}
		}
		return rv;
	}
}
