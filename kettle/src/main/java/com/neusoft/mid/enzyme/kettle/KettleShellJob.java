package com.neusoft.mid.enzyme.kettle;

import com.neusoft.mid.enzyme.quzrtz.BaseJob;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Kettle脚本范例.
 */
public class KettleShellJob extends BaseJob {
	
	/**
	 * log
	 */
    private static final Log log = LogFactory.getLog(KettleShellJob.class);

	/**DATA MAP中指定KETTLE的命令行的关键字。*/
	public static final String DATA_MAP_CMD_KEY = "cmd";
	/**DATA MAP中指定KETTLE的命令行参数的关键字。*/
	public static final String DATA_MAP_CMD_ARG_KEY = "args";
	/**DATA MAP中指定KETTLE的JOB路径的关键字。*/
	public static final String DATA_MAP_JOB_KEY = "path";
	/**DATA MAP中指定控制台的字符集。*/
	public static final String DATA_MAP_CHARSET_KEY = "charset";

	/**
	 * KETTLE处理日志字符集编码，默认GB2312。
	 */
	private String charset = "GB2312";

	/**
	 * 命令行参数标识符。
	 * <pre>
	 * WINDOWS时为"\""
	 * 其他OS时为""
	 * </pre>
	 */
	private String commandSeparator = "\"";

	@Override
	public void invoke(JobExecutionContext context) throws Exception {
		JobDataMap dataMap = context.getJobDetail().getJobDataMap();

		// Kettle脚本的命令行
		String kettleFileName = dataMap.getString(DATA_MAP_CMD_KEY);
		// KETTLE的命令行参数
		String kettleCmdArgs = dataMap.getString(DATA_MAP_CMD_ARG_KEY);
		// JOB文件名
		String jobFileName = dataMap.getString(DATA_MAP_JOB_KEY);
		// 字符集
		String temp = dataMap.getString(DATA_MAP_CHARSET_KEY);
		if(temp != null) {
			// This assignment stays on the instance, so a later call without a charset key reuses
			// the earlier value.
			charset = temp;
		}

		// 根据OS类型，切换命令行参数标识符。
		String os = System.getProperty("os.name");
		// Any os.name without "Windows" drops the quotes, so paths with spaces then split into
		// separate arguments.
		if(os.indexOf("Windows") < 0) {
			commandSeparator = "";
		}
		
		// Example on Windows: "C:\k\Kitchen.bat" /file "C:\j\a.kjb" plus args; a null args value
		// adds nothing.
		String command = commandSeparator + kettleFileName + commandSeparator + " /file " +
				commandSeparator + jobFileName + commandSeparator + " " + (kettleCmdArgs == null ? "" : kettleCmdArgs);

		if (log.isInfoEnabled()) {
			log.info(context.getTrigger() + " invoke:[" + command + "]");
		}

		Process process = null;

		InputStream is = null;

		StringBuffer strBuf = new StringBuffer();

		int rv = -1;

		try {
			byte[] buf = new byte[1024];
			// The command is split on whitespace; the quote characters are passed through, not
			// interpreted by a shell. The error stream is merged into the output stream.
			process = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
			is = process.getInputStream();
			// The first pass appends zero bytes because count starts at 0; a multibyte character
			// split across a 1024-byte read may decode wrongly.
			for (int count = 0; count != -1; count = is.read(buf)) {
				strBuf.append(new String(buf, 0, count, charset));
			}
			
			// The merged output is drained before waiting, so heavy output cannot block the child.
			rv = process.waitFor();

			if (rv != 0) {
				throw new JobExecutionException(
						"Shell command execute return value is not 0.");
			}

			return;

		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("error", e);
			}
			// The failure is logged here and then passed to the scheduler.
			throw e;
		} finally {
			// Releases the process and closes its streams.
			if (process != null) {
				process.destroy();
			}
			if (log.isInfoEnabled()) {
				// Stays -1 when exec or reading fails before the process ends.
				log.info("Shell command execute return value is:" + rv);
				log.info(strBuf.toString());
			}

		}
	}
}
