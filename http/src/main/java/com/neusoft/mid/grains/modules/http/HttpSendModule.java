/*
 * Plugs an HTTP send step into a module pipeline: init and propertyChanged both turn the module
 * property into an HttpSendInfo, build a URL template from its URL and create a new HttpSendOper,
 * and execute hands each run's contexts to that sender. Any exception that escapes the sender
 * becomes alarm attributes on the runtime context plus a route to the failure path, so execute
 * does not rethrow. When a property is rejected, both methods return false before a new sender is
 * created, so the existing sendOper stays in use.
 */
package com.neusoft.mid.grains.modules.http;

import com.neusoft.mid.iamp.api.Module;
import com.neusoft.mid.iamp.api.ModuleContext;
import com.neusoft.mid.iamp.api.ModuleException;
import com.neusoft.mid.iamp.api.ModuleProperty;
import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.api.stringutil.StringTemplate;
import com.neusoft.mid.iamp.logger.ModuleLogger;
import com.neusoft.mid.iamp.service.Services;

import java.util.Map;

public class HttpSendModule implements Module {
	private static final String MODULE_ID = "GRAINS_HTTP_SEND20101218_001";
	private HttpSendInfo sendInfo;
	private HttpSendOper sendOper;
	private static ModuleLogger logger = ModuleLogger.getLogger(
			HttpSendModule.class, MODULE_ID);
	private ModuleProperty property;
	private StringTemplate httpTemplate;

	public void execute(RuntimeContext runtimeContext, ModuleContext moduleContext)
			throws ModuleException {

		if (logger.isDebugEnable()) {
			logger.debug("HTTP发送组件执行开始", property);
		}
		try {
			sendOper.sendHttpRequest(runtimeContext, moduleContext);
			if (logger.isDebugEnable()) {
				logger.debug("HTTP发送组件执行结束", property);
			}
		} catch (Exception e) {
			// This is the catch-all for whatever sendHttpRequest throws that it does not route
			// itself. An example is an IOException while serializing the context, which happens
			// outside its try block. It sets the same four alarm keys that the sender's errorRoute
			// writes.
			logger.error(HttpModuleCode.EXCEPTION_FAILED, "HTTP发送组件异常",
					property, e);
			runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE,
					HttpModuleCode.EXCEPTION_FAILED);
			runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_LEVEL,
					HttpModuleConstant.ALARM_LEVEL_ERROR_TYPE);
			runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_TITLE,
					HttpModuleConstant.ALARM_TITLE_HTTP_SEND);
			runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_CONTENT,
					"HTTP发送组件异常");
			moduleContext.route(runtimeContext,
					HttpModuleConstant.FAILURE);
		}
	}

	public String getModuleId() {
		return MODULE_ID;
	}

	public boolean init(Map<Services, Object> services,
			ModuleProperty moduleProperty) {
		
		if (logger.isInfoEnable()) {
			logger.info("HTTP发送组件初始化开始", moduleProperty);
		}
		sendInfo = HttpSendUnit.initModuleProperty(moduleProperty, logger);
		if (sendInfo == null) {
			return false;
		}

		// The template and property fields must be assigned before createSendOper, because that
		// method reads both fields. Swapping the order would hand the sender the previous values,
		// or null on the first init.
		httpTemplate = new StringTemplate(sendInfo.getUrl());

		property = moduleProperty;
		sendOper = this.createSendOper(sendInfo);
		if (logger.isInfoEnable()) {
			logger.info("HTTP发送组件初始化结束", moduleProperty);
		}

		return true;
	}

	public boolean propertyChanged(ModuleProperty moduleProperty) {
		
		if (logger.isInfoEnable()) {
			logger.info("HTTP发送组件属性更新开始", moduleProperty);
		}
		// The validation is the same as in init. A false return leaves the old sender and template
		// in place.
		sendInfo = HttpSendUnit.initModuleProperty(moduleProperty, logger);
		if (sendInfo == null) {
			return false;
		}
		
		httpTemplate = new StringTemplate(sendInfo.getUrl());

		property = moduleProperty;
		sendOper = this.createSendOper(sendInfo);

		if (logger.isInfoEnable()) {
			logger.info("HTTP发送组件属性更新成功", moduleProperty);
		}
		return true;
	}

	@Override
	public void rollBack(RuntimeContext runtimeContext) {

		logger.info("HTTP发送组件回滚", property);
	}

	@Override
	public boolean stop() {

		logger.info("HTTP发送组件停止", property);
		return true;
	}

	/**
	 * The new sender takes the current logger, property and httpTemplate fields. Each call
	 * therefore replaces the whole sender along with its own connection pool.
	 */
	private HttpSendOper createSendOper(HttpSendInfo sendInfo) {
		return new HttpSendOper(sendInfo, logger, property, httpTemplate);
	}
}
