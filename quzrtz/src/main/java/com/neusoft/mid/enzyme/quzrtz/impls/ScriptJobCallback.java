/*
 * Runs a script from a configured URI at each of three points in a Quartz job's life: before it
 * runs, after it runs, and when it fails. Each hook merges the job's data map with a few fixed
 * entries and passes the result to ScriptUtils.executeScript. It then logs the script's return
 * value. An empty URI turns a hook off. Any failure is logged and rethrown as QuzrtzException, so
 * the hooks share one pattern and differ only in which URI and extra keys they use.
 */
package com.neusoft.mid.enzyme.quzrtz.impls;

import com.neusoft.mid.enzyme.quzrtz.JobCallback;
import com.neusoft.mid.enzyme.quzrtz.QuzrtzException;
import com.neusoft.mid.enzyme.script.ScriptUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * 表示了一个基于脚本的回调对象
 * 
 */
public class ScriptJobCallback implements JobCallback {
	/**
	 * 表示一个日志对象,用来记录内部事件
	 */
	private static final Log log = LogFactory
			.getLog(ScriptJobCallback.class);
	/**
	 * 当执行一个任务之前回调,需要执行的脚本全路径
	 */
	private String beforeScriptUri;
	/**
	 * 当执行一个任务之后回调,需要执行的脚本全路径
	 */
	private String postScriptUri;
	/**
	 * 当执行一个任务发生异常回调,需要执行的脚本全路径
	 */
	private String exceptionScriptUri;
	/**
	 * 一个iBatis实现的数据源访问类
	 */
	private SqlMapClientDaoSupport sqlMapClient=null;
	/**
	 * 创建一个ScriptJobCallback对象
	 */
	public ScriptJobCallback(){
		// Empty strings mark every hook as disabled by default; the hooks test for exactly "" to
		// skip running a script.
		beforeScriptUri = "";
		postScriptUri = "";
		exceptionScriptUri = "";
	}
	
	/**
	 * 调度器当执行一个Job之前回调
	 * 
	 * 此方法在JobCallback接口中声明
	 * 
	 * @param jobExecutionContext
	 *            任务执行的环境
	 */
	public void beforeJobExecute(JobExecutionContext jobExecutionContext)
			throws QuzrtzException {
		// The merged map combines job and trigger data, so the script sees the entries from both.
		JobDataMap map = jobExecutionContext.getMergedJobDataMap();
		try {
			if (log.isInfoEnabled())
				log.info("beforeScriptUri:" + beforeScriptUri);
			if (!"".equals(beforeScriptUri)) {
				Map<String, Object> params = new HashMap<String, Object>();
				// Job data is copied first, so the fixed keys added next ("jobContext", "log",
				// "sqlMapClient") replace any job data entries with the same names.
				params.putAll(map.getWrappedMap());
				params.put("jobContext", jobExecutionContext);
				params.put("log", log);
				// With no data source set, the key is absent rather than mapped to null.
				if(sqlMapClient != null)
					params.put("sqlMapClient", sqlMapClient);
				// A malformed URI throws URISyntaxException here, and the catch below turns it
				// into a QuzrtzException like a script failure.
				Object rv = ScriptUtils.executeScript(new URI(beforeScriptUri),
						params);
				if (log.isInfoEnabled())
					log.info("beforeJobExecute result:" + rv);
			}
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("beforeJobExecute exception:" + e);
			// Wrapping every exception gives callers one checked type; the log line records only
			// the exception's toString, so the stack trace travels in the wrapped cause.
			throw new QuzrtzException(e);
		}
	}

	/**
	 * 调度器当执行一个Job之后回调
	 * 
	 * 此方法在JobCallback接口中声明
	 * 
	 * @param jobExecutionContext
	 *            任务执行的环境
	 */
	public void postJobExecute(JobExecutionContext jobExecutionContext)
			throws QuzrtzException {
		JobDataMap map = jobExecutionContext.getMergedJobDataMap();
		try {
			if (log.isInfoEnabled())
				log.info("postScriptUri:" + postScriptUri);
			if (!"".equals(postScriptUri)) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.putAll(map.getWrappedMap());
				params.put("jobContext", jobExecutionContext);
				params.put("log", log);
				if(sqlMapClient != null)
					params.put("sqlMapClient", sqlMapClient);
				Object rv = ScriptUtils.executeScript(new URI(postScriptUri),
						params);
				if (log.isInfoEnabled())
					log.info("postJobExecute result:" + rv);
			}
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("postJobExecute exception:" + e);
			throw new QuzrtzException(e);
		}
	}

	/**
	 * 调度器当执行一个Job期间发生异常回调
	 * 
	 * 此方法在JobCallback接口中声明
	 * 
	 * @param jobExecutionContext
	 *            任务执行的环境
	 * @param exception
	 *            任务执行期间发生的异常
	 */
	public void onJobException(JobExecutionContext jobExecutionContext,
			Exception exception) throws QuzrtzException {
		JobDataMap map = jobExecutionContext.getMergedJobDataMap();
		try {
			if (log.isInfoEnabled())
				log.info("exceptionScriptUri:" + exceptionScriptUri);
			if (!"".equals(exceptionScriptUri)) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.putAll(map.getWrappedMap());
				// Only this hook adds the job's exception to the parameters, under the key
				// "exception", ahead of the fixed keys.
				params.put("exception", exception);
				params.put("jobContext", jobExecutionContext);
				params.put("log", log);
				if(sqlMapClient != null)
					params.put("sqlMapClient", sqlMapClient);
				Object rv = ScriptUtils.executeScript(new URI(
						exceptionScriptUri), params);
				if (log.isInfoEnabled())
					log.info("onJobException result:" + rv);
			}
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("exceptionScriptUri exception:" + e);
			throw new QuzrtzException(e);
		}
	}

	/**
	 * 返回任务开始之前执行的脚本全路径
	 * 
	 * 脚本会采用脚本执行策略进行执行
	 */
	public String getBeforeScriptUri() {
		return beforeScriptUri;
	}

	/**
	 * Passing null instead of "" does not disable the hook: the empty check passes, new URI(null)
	 * throws, and the hook fails with QuzrtzException.
	 */
	public void setBeforeScriptUri(String beforeScript) {
		this.beforeScriptUri = beforeScript;
	}

	/**
	 * 返回任务执行之后执行的脚本全路径
	 * 
	 * 脚本会采用脚本执行策略进行执行
	 */
	public String getPostScriptUri() {
		return postScriptUri;
	}

	public void setPostScriptUri(String postScript) {
		this.postScriptUri = postScript;
	}

	/**
	 * 返回任务执行发生异常之后执行的脚本全路径
	 * 
	 * 脚本会采用脚本执行策略进行执行
	 */
	public String getExceptionScriptUri() {
		return exceptionScriptUri;
	}

	public void setExceptionScriptUri(String exceptionScript) {
		this.exceptionScriptUri = exceptionScript;
	}

	/**
	 * 返回当前对象的iBatis数据源访问类
	 */
	public SqlMapClientDaoSupport getSqlMapClient() {
		return sqlMapClient;
	}

	/**
	 *设置当前对象的iBatis数据源访问类
	 */
	public void setSqlMapClient(SqlMapClientDaoSupport sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}
}
