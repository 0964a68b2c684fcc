/*
 * Turns one task row map into scheduling calls on QuzrtzManager. TASK_ID is used as both the
 * trigger name and the job name, and TASK_TYPE is used as both group names and as the branch
 * selector. CLASS loads a Job class named in the parameters, SPRING names a bean, and any other
 * type uses the kettleShellJob bean. TASK_PARA holds a JSON object whose entries become the job's
 * data map. addTask and editTask share the same checks and differ only in which manager methods
 * they call.
 */
package com.neusoft.mid.enzyme.quartz.web.util;

import com.neusoft.mid.enzyme.quzrtz.QuzrtzManager;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.quartz.Job;
import org.quartz.JobDataMap;

@SuppressWarnings("all")
public class QuzrtzUtil {
	private static final Log log = LogFactory.getLog(QuzrtzUtil.class);
	/**
	 * Checks TASK_ID, TASK_TYPE, EXCUTE_TIME and TASK_PARA in that order and throws a plain
	 * Exception naming the first one that is null. Empty strings pass these checks.
	 */
	@SuppressWarnings("rawtypes")
	public static void addTask(QuzrtzManager quzrtzManager, Map<String, String> cron) throws Exception{
		log.info("添加任务开始！");
		String triggerName = cron.get("TASK_ID");
		if(triggerName==null){
			throw new Exception("TASK_ID is null");
		}
		String triggerGroup = cron.get("TASK_TYPE");
		if(triggerGroup==null){
			throw new Exception("TASK_TYPE is null");
		}
		String jobName = cron.get("TASK_ID");
		String jobGroupName = cron.get("TASK_TYPE");
		String cronExpression = cron.get("EXCUTE_TIME");
		if(cronExpression==null){
			throw new Exception("EXCUTE_TIME is null");
		}
		String taskType = cron.get("TASK_TYPE");
		
		String strParam = cron.get("TASK_PARA");
		if(strParam==null){
			throw new Exception("TASK_PARA is null");
		}
		
			ObjectMapper mapper = new ObjectMapper();   
			// Parses TASK_PARA as a JSON object into a raw map. Malformed JSON throws here, before
			// the manager is called.
			Map<String, String> jsonParam = mapper.readValue(strParam, Map.class);
			JobDataMap jobMap = new JobDataMap();
			// Every JSON entry is copied into the job data, including the className or beanId key
			// used to pick the job.
			jobMap.putAll(jsonParam);
			
			// Case is ignored, so "class" or "Spring" select these branches too. For example,
			// TASK_TYPE "Spring" with TASK_PARA {"beanId":"b"} schedules bean b.
			if("CLASS".equalsIgnoreCase(taskType)){
				// The class is loaded by the name under className and cast unchecked to Job. A
				// missing key or an unknown class throws before anything is scheduled.
				Class<Job> clazz = (Class<Job>) Class.forName(jsonParam.get("className"));
				quzrtzManager.addTask(triggerName, triggerGroup, jobName, jobGroupName,
						cronExpression, clazz, jobMap);
			}else if("SPRING".equalsIgnoreCase(taskType)){
				String springBeanId = jsonParam.get("beanId");
				quzrtzManager.addSpringTask(triggerName, triggerGroup, jobName, jobGroupName,
						cronExpression, springBeanId, jobMap);
			}else{
				// Only this fallback branch logs the failure before rethrowing it; the other two
				// branches pass exceptions up without logging.
				try{
				quzrtzManager.addSpringTask(triggerName, triggerGroup, jobName, jobGroupName,
						cronExpression, "kettleShellJob", jobMap);
				}catch(Exception e){
					log.error("添加任务失败！", e);
					throw e;
				}
			}
		
		log.info("添加任务结束！");
    }
	
	/**
	 * Same validation, parsing and type branching as addTask, but it calls the manager's update
	 * methods instead of its add methods.
	 */
	@SuppressWarnings("rawtypes")
	public static void editTask(QuzrtzManager quzrtzManager, Map<String, String> cron) throws Exception{
		log.info("修改任务开始！");
		String triggerName = cron.get("TASK_ID");
		if(triggerName==null){
			throw new Exception("TASK_ID is null");
		}
		String triggerGroup = cron.get("TASK_TYPE");
		if(triggerGroup==null){
			throw new Exception("TASK_TYPE is null");
		}
		String jobName = cron.get("TASK_ID");
		String jobGroupName = cron.get("TASK_TYPE");
		String cronExpression = cron.get("EXCUTE_TIME");
		if(cronExpression==null){
			throw new Exception("EXCUTE_TIME is null");
		}
		String taskType = cron.get("TASK_TYPE");
		
		String strParam = cron.get("TASK_PARA");
		if(strParam==null){
			throw new Exception("TASK_PARA is null");
		}
		
			ObjectMapper mapper = new ObjectMapper();   
			Map<String, String> jsonParam = mapper.readValue(strParam, Map.class);
			JobDataMap jobMap = new JobDataMap();
			jobMap.putAll(jsonParam);
			
			if("CLASS".equalsIgnoreCase(taskType)){
				Class<Job> clazz = (Class<Job>) Class.forName(jsonParam.get("className"));
				quzrtzManager.updateTask(triggerName, triggerGroup, jobName, jobGroupName,
						cronExpression, clazz, jobMap);
			}else if("SPRING".equalsIgnoreCase(taskType)){
				String springBeanId = jsonParam.get("beanId");
				quzrtzManager.updateSpringTask(triggerName, triggerGroup, jobName, jobGroupName,
						cronExpression, springBeanId, jobMap);
			}else{
				try{
				quzrtzManager.updateSpringTask(triggerName, triggerGroup, jobName, jobGroupName,
						cronExpression, "kettleShellJob", jobMap);
				}catch(Exception e){
					log.error("添加任务失败！", e);
					throw e;
				}
			}
		
		log.info("修改任务结束！");
    }
	
	/**
	 * Needs only TASK_ID and TASK_TYPE. EXCUTE_TIME and TASK_PARA are not read, so a row without
	 * them can still be removed.
	 */
	public static void deleteTask(QuzrtzManager quzrtzManager, Map<String, String> cron) throws Exception{
		log.info("删除任务开始！");
		String triggerName = cron.get("TASK_ID");
		if(triggerName==null){
			throw new Exception("TASK_ID is null");
		}
		String triggerGroup = cron.get("TASK_TYPE");
		if(triggerGroup==null){
			throw new Exception("TASK_TYPE is null");
		}
		String jobName = cron.get("TASK_ID");
		String jobGroupName = cron.get("TASK_TYPE");
		
			
			try{
			quzrtzManager.removeTask(triggerName, triggerGroup, jobName, jobGroupName);
			}catch(Exception e){
				log.error("删除任务失败！", e);
				throw e;
			}
		
		
		log.info("删除任务结束！");
    }
}
