package com.neusoft.mid.iamp.logger;

import org.apache.log4j.Logger;

/**
 * LogService 日志服务。组件需要使用日志时，通过调用LogService.getLogger方法创建LogService，
 * 内部封装log4j的Logger。并且LogService提供了 方法根据日志错误码和错误信息进行打印。
 * 
 */
public class LogService {
	/**
	 * 左括号
	 */
	protected static final String LEFT_BRACKET = "[";
	/**
	 * 右括号
	 */
	protected static final String RIGHT_BRACKET = "]";

	/**
	 * LOG工具
	 */
	protected final Logger internalLogger;

	/**
	 * 构造函数，使用传入的log4j Logger
	 */
	protected LogService(Logger log) {
		internalLogger = log;
	}

	@SuppressWarnings("unchecked")
	public static LogService getLogger(Class clazz) {
		// Each call wraps a new LogService around log4j's logger for the class name. The message
		// is built even when the level is off, so check isXxxEnable first for expensive text.
		return new LogService(Logger.getLogger(clazz.getName()));
	}

	public static LogService getLogger(String name) {
		return new LogService(Logger.getLogger(name));
	}

	/**
	 * @return true表示当前日志为"TRACE"可用状态，否则为false
	 */
	public boolean isTraceEnabled() {
		return internalLogger.isTraceEnabled();
	}

	/**
	 * 获取debug可用状态
	 * @return 可用为true，否则为false
	 */
	public boolean isDebugEnable() {
		return internalLogger.isDebugEnabled();
	}

	/**
	 * 获取info可用状态
	 * @return 可用为true，否则为false
	 */
	public boolean isInfoEnable() {
		return internalLogger.isInfoEnabled();
	}

	/**
	 * @param message 打印debug信息
	 */
	public void debug(String message) {
		internalLogger.debug(message);
	}

	/**
	 * @param message 调试信息
	 * @param t 抛出的错误
	 */
	public void debug(String message, Throwable t) {
		internalLogger.debug(message, t);
	}

	/**
	 * @param message  info信息
	 */
	public void info(String message) {
		internalLogger.info(message);
	}

	/**
	 * 
	 * @param statusCode 状态代码。 比如运行时：CORE_0001
	 * @param message 打印的信息
	 */
	public void info(StatusCode statusCode, String message) {
		// The code is printed in front of the message through its toString(), for example
		// "[CORE_0001]message".
		internalLogger.info(LEFT_BRACKET + statusCode + RIGHT_BRACKET + message);

	}

	
	/**
	 * @param 日志输出，包含打印消息和错误堆栈
	 * @param t 异常信息
	 */
	public void info(Object message, Throwable t) {
		internalLogger.info(message, t);
	}

	/**
	 * 警告日志输出.
	 * @param message 警告信息.
	 */
	public void warn(Object message) {
		internalLogger.warn(message);

	}

	/**
	 * @param errorCode  错误代码
	 * @param message  错误信息
	 */
	public void warn(StatusCode errorCode, String message) {
		internalLogger.warn(LEFT_BRACKET + errorCode + RIGHT_BRACKET + message);
	}

	/**
	 * @param 输出warn错误
	 * @param t 错误栈
	 */
	public void warn(String message, Throwable t) {
		internalLogger.warn(message, t);
	}

	/**
	 * 输出warn错误
	 * @param errorCode 错误代码
	 * @param message 错误message
	 * @param t 错误栈
	 */
	public void warn(StatusCode errorCode, String message, Throwable t) {
		internalLogger.warn(LEFT_BRACKET + errorCode + RIGHT_BRACKET + message, t);
	}

	/**
	 * 错误打印
	 * @param 错误message
	 */
	public void error(String message) {
		internalLogger.error(message);
	}

	/**
	  * 
	 * @param message 错误message
	 * @param t 错误栈
	 */
	public void error(String message, Throwable t) {
		internalLogger.error(message, t);
	}

	/**
	 * 错误代码错误信息输出
	 * @param errorCode 错误代码，比如运行时：CORE_0003
	 * @param message message
	 */
	public void error(StatusCode errorCode, String message) {
		internalLogger.error(LEFT_BRACKET + errorCode + RIGHT_BRACKET + message);
	}

	/**
	 * 
	 * @param errorCode 错误代码，比如运行时：CORE_0003
	 * @param message 错误信息
	 * @param t 错误tace
	 */
	public void error(StatusCode errorCode, String message, Throwable t) {
		internalLogger.error(LEFT_BRACKET + errorCode + RIGHT_BRACKET + message, t);
	}

	/**
	 *  输出fatal memessage类。
	 * @param message 错误信息
	 */
	public void fatal(Object message) {
		internalLogger.fatal(message);
	}

	/**
	 * @param message 错误信息
	 * @param t 错误trace
	 */
	public void fatal(String message, Throwable t) {
		internalLogger.fatal(message, t);
	}

	/**
	 * @param errorCode fatal打印：错误代码，比如运行时：CORE_0003
	 * @param message 错误小
	 */
	public void fatal(StatusCode errorCode, String message) {
		internalLogger.fatal(LEFT_BRACKET + errorCode + RIGHT_BRACKET + message);
	}

	/**
	 * 输出fatal错误信息
	 * @param errorCode 错误代码，比如运行时：CORE_0003
	 * @param message 错误信息
	 * @param t 错误trace
	 */
	public void fatal(StatusCode errorCode, String message, Throwable t) {
		internalLogger.fatal(LEFT_BRACKET + errorCode + RIGHT_BRACKET + message, t);
	}
}
