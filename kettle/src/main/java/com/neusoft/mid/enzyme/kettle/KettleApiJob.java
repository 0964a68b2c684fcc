/*
 * Logs a fixed transformation file path at info level when invoke runs. The job and Kettle file
 * names are only stored and returned by their accessors. invoke reads neither them nor its
 * context, which is why main can call it with a null context.
 */
package com.neusoft.mid.enzyme.kettle;

import com.neusoft.mid.enzyme.quzrtz.BaseJob;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;

/**
 * Kettle API范例.
 *
 */
public class KettleApiJob extends BaseJob {
	/**
	 * log
	 */
    private static final Log log = LogFactory.getLog(KettleApiJob.class);	
	
	/** JOB文件名。 */
	private String jobFileName = "";
	
	/** KETTLE文件名。 */
	private String kettleFileName = "";
	
	@Override
	public void invoke(JobExecutionContext context) throws Exception {
		// The path is fixed here rather than taken from the fields or the context.
		String transFileName = "C:\\temp\\etl\\T002.ktr";
		
		if (log.isInfoEnabled()) {
			log.info(transFileName);
		}
	}

	/**
	 * main
	 */
	public static void main(String[] args) throws Exception {
		KettleApiJob kt = new KettleApiJob();
		kt.invoke(null);
	}

	public String getJobFileName() {
		return jobFileName;
	}

	public void setJobFileName(String jobFileName) {
		this.jobFileName = jobFileName;
	}

	public String getKettleFileName() {
		return kettleFileName;
	}

	public void setKettleFileName(String kettleFileName) {
		this.kettleFileName = kettleFileName;
	}	
}
