/*
 * Sends each incoming RuntimeContext out over HTTP through HttpSendOper.sendHttpExpandRequest.
 * init and propertyChanged both parse the configuration with HttpSendUnit.initModuleProperty into
 * an HttpSendInfo. If parsing succeeds, they store the property and build a fresh HttpSendOper
 * from the two. execute turns any exception from sending into alarm attributes on the same context
 * and routes it to "failure". No resources are held, so stop only logs.
 */
package com.neusoft.mid.grains.modules.http;

import com.neusoft.mid.iamp.api.Module;
import com.neusoft.mid.iamp.api.ModuleContext;
import com.neusoft.mid.iamp.api.ModuleException;
import com.neusoft.mid.iamp.api.ModuleProperty;
import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.logger.ModuleLogger;
import com.neusoft.mid.iamp.service.Services;

import java.util.Map;

/**
 * HTTP发送扩展组件
 * 
 *
 */
public class HttpSendExpandModule implements Module {

	/**
	 * 组件ID
	 */
	private static final String MODULE_ID = "GRAINS_HTTP_SEND_Expand201103110_001";

	/**
	 * 日志接口实例
	 */
	private static ModuleLogger logger = ModuleLogger.getLogger(
			HttpSendExpandModule.class, HttpSendExpandModule.MODULE_ID);
	
	/**
	 * 发送配置信息
	 */
	private HttpSendInfo sendInfo;
	
	/**
	 * 模块配置
	 */
	private ModuleProperty property;
	
	/**
	 * http发送操作
	 */
	private HttpSendOper sendOper;

	/**
	 * 执行流程中每个业务为单位,归纳某个业务的逻辑单元
	 * 
	 * @param runtimeContext
	 *            执行单位的对象,用于获取商品属性
	 * @param moduleContext
	 *            模块的上下文对象
	 */
	public void execute(RuntimeContext runtimeContext, ModuleContext moduleContext) throws ModuleException {

		if(logger.isDebugEnable()) {
			logger.debug("HTTP发送扩展组件执行开始", this.property);
		}

		try {

			// 发送HttpExpand 请求
			this.sendOper.sendHttpExpandRequest(runtimeContext, moduleContext);

			if(logger.isDebugEnable()) {
				logger.debug("HTTP发送扩展组件执行结束", this.property);
			}

		} catch (Exception e) {
			logger.error(HttpModuleCode.EXCEPTION_FAILED, "HTTP发送扩展组件异常", this.property, e);

			// The alarm keys are written onto the incoming context, so the failure route receives
			// the original data together with the alarm.
			runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE, HttpModuleCode.EXCEPTION_FAILED);
			runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_LEVEL, HttpModuleConstant.ALARM_LEVEL_ERROR_TYPE);
			runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_TITLE, HttpModuleConstant.ALARM_TITLE_HTTP_SEND);
			runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_CONTENT, "HTTP发送扩展组件异常");
			moduleContext.route(runtimeContext, HttpModuleConstant.FAILURE);
		}
	}

	/**
	 * 获取模块ID
	 * 
	 * @return模块ID
	 */
	public String getModuleId() {
		return HttpSendExpandModule.MODULE_ID;
	}

	/**
	 * 初始化模块实例,包含模块的参数,或其他资源的初始化. 当模块开始运行时,需要将在模块编排器设计的组件属性传入该方法
	 * 
	 * @param services
	 *            服务的引用
	 * @param moduleProperty
	 *            模块的组建属性
	 */
	public boolean init(Map<Services, Object> services, ModuleProperty moduleProperty) {
		
		if(logger.isInfoEnable()) {
			logger.info("HTTP发送扩展组件初始化开始", moduleProperty);
		}
	
		// 初始化组件的参数信息
		this.sendInfo = HttpSendUnit.initModuleProperty(moduleProperty, logger);
	
		// 初始化失败
		if (this.sendInfo == null) {
			// initModuleProperty returns null on failure; property and sendOper are then left
			// unset.
			return false;
		}
	
		// Must come before createSendOper, which passes this.property to the new HttpSendOper.
		this.property = moduleProperty;
	
		// 创建HTTP发送操作
		this.sendOper = createSendOper(this.sendInfo);
	
		if(logger.isInfoEnable()) {
			logger.info("HTTP发送扩展组件初始化结束", moduleProperty);
		}

		return true;
	}

	/**
	 * 该接口方法被调用后,需更新模块中运行时实例参数的属性,使模块能根据新的参数运行
	 * 
	 * @param moduleProperty
	 *            模块的组建属性
	 */
	public boolean propertyChanged(ModuleProperty moduleProperty) {

		if(logger.isInfoEnable()) {
			logger.info("HTTP发送扩展组件属性更新开始", moduleProperty);
		}

		// 初始化组件的参数信息
		this.sendInfo = HttpSendUnit.initModuleProperty(moduleProperty, logger);
	
		// 初始化失败
		if (this.sendInfo == null) {
			// By now sendInfo has already been replaced with null, while sendOper and property
			// keep the previous configuration, so execute keeps sending with it.
			return false;
		}

		this.property = moduleProperty;
		
		// 创建HTTP发送操作
		this.sendOper = createSendOper(this.sendInfo);

		if(logger.isInfoEnable()) {
			logger.info("HTTP发送扩展组件属性更新成功", moduleProperty);
		}
		
		return true;
	}

	/**
	 * 在调用propertyChanged方法后，如果本组件后续格式检测时出现异常。程序管理器会调用本方法，回滚本组件
	 * 
	 * @param runtimeContext
	 *            没有用途，填null
	 */
	public void rollBack(RuntimeContext runtimeContext) {

		// Only logs; sendInfo and sendOper are not restored to their values from before
		// propertyChanged.
		logger.info("HTTP发送扩展组件回滚", this.property);
	}

	/**
	 * 当模块结束运行时调用,需要释放在init中生成的资源实例
	 */
	public boolean stop() {

		logger.info("HTTP发送扩展组件停止", this.property);

		return true;
	}

	/**
	 * 创建HTTP发送操作
	 * 
	 * @param sendInfo
	 *            发送信息配置信息
	 * @return Http发送操作
	 */
	private HttpSendOper createSendOper(HttpSendInfo sendInfo) {

		// Reads the property field, so callers assign it before calling this.
		return new HttpSendOper(sendInfo, logger, this.property, null);
	}
}
