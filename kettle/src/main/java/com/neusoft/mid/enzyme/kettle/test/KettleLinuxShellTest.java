/*
 * Builds a Kettle command line from the program arguments, runs it, then prints its standard
 * output decoded with the chosen charset; args[0] and args[1] are required and the rest are
 * optional.
 */
package com.neusoft.mid.enzyme.kettle.test;

import java.io.InputStream;

public class KettleLinuxShellTest {

	public static void main(String[] args) throws Exception {

		System.out.println("args[0]:pan.sh全路径.");
		System.out.println("args[1]:job文件全路径.");
		System.out.println("args[2]:【可选】日志打印编码默认gb2312.");
		System.out.println("args[3]:【可选】命令行标识符[window:\"][linux:'].");
		System.out.println("args[4]:【可选】pan.sh运行参数.");
		
		String os = System.getProperty("os.name");
		System.out.println(os);
		
		String kettleFileName = args[0];
		String jobFileName = args[1];
		
		// KETTLE处理日志字符集编码。
		String charset = "gb2312";
		if(args.length > 2) {
			charset = args[2];
		}
		
		// 命令行参数表现符。
		String commandSeparator = "";
		if(args.length > 3) {
			commandSeparator = args[3];
		}
		
		// KETTLE的命令行参数
		String kettleCmdArgs = "";
		if(args.length > 4) {
			kettleCmdArgs = args[4];
		}
		
		// With only the args /opt/k/pan.sh and /j/a.kjb, this gives /opt/k/pan.sh /file /j/a.kjb
		// followed by a trailing space.
		String command = commandSeparator + kettleFileName + commandSeparator + " /file " + commandSeparator 
			+ jobFileName + commandSeparator + " " + kettleCmdArgs;
		
		System.out.println("command:" + command);
		
		Runtime runtime = Runtime.getRuntime();

		Process process = null;

		InputStream is = null;

		StringBuffer strBuf = new StringBuffer();

		int rv = -1;

		try {
			byte[] buf = new byte[1024];
			// Runtime.exec splits the string on whitespace, so any separator quotes reach the
			// process as literal characters.
			process = runtime.exec(command);
			is = process.getInputStream();
			for (int count = 0; count != -1; count = is.read(buf)) {
				strBuf.append(new String(buf, 0, count, charset));
			}
			// Output is read to end of stream before waiting; a nonzero exit is thrown, caught
			// below and only printed.
			rv = process.waitFor();

			if (rv != 0) {
				throw new Exception(
						"Shell command execute return value is not 0.");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println(strBuf.toString());
		}
	}

}
