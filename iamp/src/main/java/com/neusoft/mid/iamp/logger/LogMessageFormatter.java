package com.neusoft.mid.iamp.logger;

import java.text.MessageFormat;

/**
 * 日志格式化工具类.
 * 
 */
public final class LogMessageFormatter {
	/**
	 * 私有构造函数
	 */
	private LogMessageFormatter(){
		
	}

	/**
	 * 创建产品/应用启动和关闭时日志信息
	 * 
	 * @param productID 产品或应用程序ID，不能为空
	 * @param msg 日志的文本描述信息
	 * @return 产品启动和关系时写日志时包含的基本信息
	 */
	public static String formatProductMsg(String productID, String msg) {
		// The message key is spelled "formart"; it must match the resource entry exactly.
		MessageFormat expression = new MessageFormat(Messages.getString("LogMessageFormatter.product.formart.withoutname"));
		String[] args = { productID, msg };
		// MessageFormat fills {0} with productID and {1} with msg. A single quote in the pattern
		// starts quoted text.
		return expression.format(args);
	}
	
	/**
	 * 创建产品/应用启动和关闭时日志信息
	 * 
	 * @param productID 产品或应用程序ID，不能为空
	 * @param productName 产品或应用程序名称，不能为空
	 * @param msg 日志的文本描述信息
	 * @return 产品启动和关系时写日志时包含的基本信息
	 */
	public static String formatProductMsg(String productID, String productName, String msg) {
		MessageFormat expression = new MessageFormat(Messages.getString("LogMessageFormatter.product.format.withname"));
		String[] args = { productID, productName, msg };
		return expression.format(args);
	}
	
	/**
	 * 创建flow启动和关闭时日志信息
	 * 
	 * @param flowID flow的ID，不能为空
	 * @param flowName flow的名称，不能为空
	 * @param msg 日志的文本描述信息
	 * @return flow启动和关系时写日志时包含的基本信息
	 */
	public static String formatFlowMsg(String flowID, String flowName, String msg) {
		MessageFormat expression = new MessageFormat(Messages.getString("LogMessageFormatter.flow.format"));
		String[] args = { flowID, flowName, msg };
		return expression.format(args);
	}
	
	/**
	 * 创建module生命周期方法内部日志信息
	 * 
	 * @param flowID flow的ID，不能为空
	 * @param moduleID module的ID，不能为空
	 * @param instanceID 实例的ID，不能为空
	 * @param msg 日志的文本描述信息
	 * @return module各个生命周期中方法中写日志时包含的基本信息
	 */
	public static String formatModuleMsg(String flowID, String moduleID, String instanceID, String msg) {
		MessageFormat expression = new MessageFormat(Messages.getString("LogMessageFormatter.module.format"));
		// The order fills {0} flowID, {1} moduleID, {2} instanceID and {3} msg.
		String[] args = { flowID, moduleID, instanceID, msg };
		return expression.format(args);
	}
}
