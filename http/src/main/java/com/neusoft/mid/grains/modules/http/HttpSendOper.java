/*
 * Sends a runtime context to a remote service as a Java-serialized POST body and routes the run by
 * the outcome. sendHttpRequest fills the URL template from context attributes and may narrow the
 * context to configured keys through filterMustKey. It then posts the body, checks the reply with
 * validateRespHeader and routes to the success route. sendHttpExpandRequest posts to the
 * configured URL unchanged; on a valid reply it copies the attributes of a RuntimeContext read
 * from the response body into the caller's context and routes by a response header. Failures these
 * methods detect or catch are reported through errorRoute.
 */
package com.neusoft.mid.grains.modules.http;

import com.neusoft.mid.grains.modules.http.api.RuntimeContextInputStream;
import com.neusoft.mid.iamp.api.ModuleContext;
import com.neusoft.mid.iamp.api.ModuleException;
import com.neusoft.mid.iamp.api.ModuleProperty;
import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.api.stringutil.KeyNotFoundException;
import com.neusoft.mid.iamp.api.stringutil.PropertyAccessor;
import com.neusoft.mid.iamp.api.stringutil.RuntimeContextPropertyAccessor;
import com.neusoft.mid.iamp.api.stringutil.StringTemplate;
import com.neusoft.mid.iamp.logger.ModuleLogger;
import com.neusoft.mid.iamp.logger.StatusCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpSendOper {

	private HttpSendInfo sendInfo;
	private ModuleLogger logger;
	private ModuleProperty property;
	private StringTemplate httpTemplate;

	/**
	 * A multi-threaded connection manager lets the one HttpClient serve concurrent executeMethod
	 * calls. Each request hands its connection back through releaseConnection in the finally
	 * blocks.
	 */
	private MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();

	private HttpClient httpClient = new HttpClient(connectionManager);
	/**
	 * This is the route name that sendHttpRequest passes to mc.route once the reply has been
	 * validated.
	 */
	private static final String SUCCESS = "message";

	public HttpSendOper(HttpSendInfo sendInfo, ModuleLogger logger,
			ModuleProperty property, StringTemplate httpTemplate) {
		this.sendInfo = sendInfo;
		this.logger = logger;
		this.property = property;
		this.httpTemplate = httpTemplate;
		// This is the client-wide socket timeout. The send methods set their own per-method
		// timeout, which takes precedence for those requests.
		httpClient.getParams().setParameter("http.socket.timeout", HttpModuleConstant.TIME_OUT);
	}

	public void sendHttpRequest(RuntimeContext runtimeContext, ModuleContext mc)
			throws Exception {
		String httpUrlTemp;
		if (logger.isDebugEnable()) {
			logger.debug("HTTP发送组件开始执行sendHttpRequest=====================",
					property);
		}
		try {

			// Placeholders in the URL are filled from runtime-context attributes. A missing
			// attribute raises KeyNotFoundException, which routes to failure before any request is
			// built.
			httpUrlTemp = setHTTPURL(sendInfo.getUrl(), runtimeContext);
		} catch (KeyNotFoundException e1) {
			this.errorRoute(runtimeContext, mc,
					HttpModuleCode.HTTP_URL_FAILEN, "组装URL语句失败",
					HttpModuleConstant.FAILURE);
			return;
		}
		if (logger.isDebugEnable()) {
			logger.debug("HTTP发送组执行sendHttpRequest====URL=================" + httpUrlTemp + "===========", property);
		}

		PostMethod postMethod = new PostMethod(httpUrlTemp);

		postMethod.setRequestHeader("Content-type",
				"grains/binary");

		postMethod.setRequestHeader(HttpModuleConstant.GRAINS_HTTP_VERSION,
				"1.0");
		postMethod.getParams().setParameter("http.socket.timeout", HttpModuleConstant.HTTP_POST_SO_TIMEOUT);

		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(outPutStream);
		// Filtering applies when either key list is configured. A null result means filterMustKey
		// has already routed to the must-key failure path, so the method only returns.
		if (sendInfo.getFilterKeys() != null
				|| sendInfo.getMustFilterKeys() != null) {
			RuntimeContext rcFilter = filterMustKey(runtimeContext, mc);
			if (rcFilter == null) {
				return;
			}
			out.writeObject(rcFilter);
		} else {
			out.writeObject(runtimeContext);
		}

		ByteArrayRequestEntity bar = new ByteArrayRequestEntity(outPutStream
				.toByteArray());
		postMethod.setRequestEntity(bar);

		try {
			// A false result from validateRespHeader means that method has already routed to a
			// failure path. The success route is therefore taken only for status 200 with an
			// in-range code header.
			int statusCode = httpClient.executeMethod(postMethod);
			if (!this.validateRespHeader(statusCode, runtimeContext, mc,
					postMethod)) {
				return;
			}

			mc.route(runtimeContext, SUCCESS);

		} catch (HttpException e) {
			this.errorRoute(runtimeContext, mc,
					HttpModuleCode.HTTP_SEND_EXCEPTION, "向服务模块发送请求HTTP链接异常",
					HttpModuleConstant.FAILURE);
			return;
		} catch (IOException e) {
			this.errorRoute(runtimeContext, mc, HttpModuleCode.HTTP_SEND_EXCEPTION,
					"向服务模块发送请求HTTP链接异常",
					HttpModuleConstant.FAILURE);
			return;
		} finally {
			// releaseConnection runs whether the call succeeded or threw, returning the connection
			// to the shared pool.
			postMethod.releaseConnection();
			if (out != null) {
				out.close();
			}
		}
	}

	public void sendHttpExpandRequest(RuntimeContext runtimeContext,
			ModuleContext mc) throws Exception {

		// Unlike sendHttpRequest, this method uses the configured URL as it stands, with no
		// placeholder substitution.
		PostMethod postMethod = new PostMethod(sendInfo.getUrl());

		postMethod.setRequestHeader("Content-type",
				"grains/binary");

		postMethod.setRequestHeader(HttpModuleConstant.GRAINS_HTTP_VERSION,
				"1.0");
		postMethod.getParams().setParameter("http.socket.timeout", HttpModuleConstant.HTTP_POST_SO_TIMEOUT);

		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(outPutStream);
		if (sendInfo.getFilterKeys() != null
				|| sendInfo.getMustFilterKeys() != null) {
			RuntimeContext rcFilter = filterMustKey(runtimeContext, mc);
			if (rcFilter == null) {
				return;
			}
			out.writeObject(rcFilter);
		} else {
			out.writeObject(runtimeContext);
		}
		out.close();

		ByteArrayRequestEntity bar = new ByteArrayRequestEntity(outPutStream
				.toByteArray());
		postMethod.setRequestEntity(bar);

		try {
			int statusCode = httpClient.executeMethod(postMethod);

			if (!this.validateRespHeader(statusCode, runtimeContext, mc,
					postMethod)) {
				return;
			}
			// The server names the next route in this response header. When the header is absent,
			// the run is routed to failure.
			Header routerName = postMethod.getResponseHeader(HttpModuleConstant.GRAINS_HTTP_ROUTER);
			if (routerName == null) {
				this.errorRoute(runtimeContext, mc,
						HttpModuleCode.ROUTER_NAME_FAILEN, "获得请求头中RouterName异常",
						HttpModuleConstant.FAILURE);
				return;
			}

			// The response body is read as a single serialized object. A ClassNotFoundException
			// from readObject is not caught here and propagates to the caller.
			ObjectInputStream ois = new RuntimeContextInputStream(postMethod
					.getResponseBodyAsStream());

			Object input = ois.readObject();

			if (!(input instanceof RuntimeContext)) {
				this.errorRoute(runtimeContext, mc,
						HttpModuleCode.DESERILIZE_FAILED, "反序列化对象失败",
						HttpModuleConstant.FAILURE);
				return;
			}
			RuntimeContext rc = (RuntimeContext) input;
			Map<String, Object> rcMap = rc.getAllAttributes();
			// Each response attribute is set on the caller's runtimeContext. That context, not the
			// deserialized rc, is the one routed afterwards.
			if (rcMap != null && rcMap.size() > 0) {
				Iterator<Map.Entry<String, Object>> iterator = rcMap.entrySet()
						.iterator();

				while (iterator.hasNext()) {
					Map.Entry<String, Object> entry = iterator.next();
					runtimeContext.setAttribute(entry.getKey(), entry
							.getValue());
				}
			}
			mc.route(runtimeContext, routerName.getValue().toString());
			ois.close();
			logger.info("输出的runtimeContext:" + runtimeContext);
		} catch (HttpException e) {
			this.errorRoute(runtimeContext, mc,
					HttpModuleCode.HTTP_SEND_EXCEPTION, "向服务模块发送请求HTTP链接异常",
					HttpModuleConstant.FAILURE);
			return;
		} catch (IOException e) {
			this.errorRoute(runtimeContext, mc, HttpModuleCode.HTTP_SEND_EXCEPTION,
					"向服务模块发送请求HTTP链接异常",
					HttpModuleConstant.FAILURE);
			return;
		} finally {
			postMethod.releaseConnection();
		}
	}

	/**
	 * Builds a new context holding only the configured keys. Every must-key needs a non-null value
	 * in the source context. The first one that is missing sends errorRoute to the must-key
	 * failure route and makes the method return null. Optional keys are copied with whatever
	 * getAttribute returns. For example, must=[id] and filter=[name] with a context holding id=7
	 * produce id=7 plus name from getAttribute. A context without id routes to failure instead.
	 */
	private RuntimeContext filterMustKey(RuntimeContext runtimeContext,
			ModuleContext mc) {

		RuntimeContext rcFilter = new RuntimeContext();
		if (sendInfo.getMustFilterKeys() != null) {
			for (String filterKey : sendInfo.getMustFilterKeys()) {
				if (runtimeContext.getAttribute(filterKey) == null) {
					runtimeContext.setAttribute(filterKey, null);
					this
							.errorRoute(
									runtimeContext,
									mc,
									HttpModuleCode.MUST_FILTER_KEY_ERROR,
									new StringBuilder(
											"获得需要输出的参数")
											.append(filterKey).append(
													"异常")
											.toString(),
									HttpModuleConstant.MUST_FILTER_KEYS_FAILURE);
					return null;
				} else {
					rcFilter.setAttribute(filterKey, runtimeContext
							.getAttribute(filterKey));
				}
			}
		}
		if (sendInfo.getFilterKeys() != null) {
			for (String filterKey : sendInfo.getFilterKeys()) {
				rcFilter.setAttribute(filterKey, runtimeContext
						.getAttribute(filterKey));
			}
			return rcFilter;
		}
		return rcFilter;
	}

	/**
	 * Accepts a reply only when the HTTP status is 200 and the code header parses into the
	 * half-open range [CODE_MIN_LEN, CODE_MAX_LEN). A missing header or out-of-range code routes
	 * to the logic-failure path, and any other HTTP status routes to the HTTP-failure path.
	 */
	private boolean validateRespHeader(int statusCode,
			RuntimeContext runtimeContext, ModuleContext mc,
			PostMethod postMethod) {
		if (statusCode == HttpStatus.SC_OK) {

			Header grainsCode = postMethod
					.getResponseHeader(HttpModuleConstant.GRAINS_HTTP_CODE);
			if (grainsCode == null) {
				this.errorRoute(runtimeContext, mc,
						HttpModuleCode.STATUS_CODE_FAILED, "获得请求头中CODE异常",
						HttpModuleConstant.LOGIC_FAILURE);
				return false;
			}

			// A non-numeric header value makes Integer.valueOf throw NumberFormatException. That
			// exception propagates out of the send method.
			int code = Integer.valueOf(grainsCode.getValue());
			if (code >= HttpModuleConstant.CODE_MIN_LEN && code < HttpModuleConstant.CODE_MAX_LEN) {
				return true;
			}
			this.errorRoute(runtimeContext, mc,
					HttpModuleCode.STATUS_CODE_FAILED, "获得请求头中CODE异常",
					HttpModuleConstant.LOGIC_FAILURE);
			return false;
		} else {
			this.errorRoute(runtimeContext, mc,
					HttpModuleCode.STATUS_CODE_FAILED, "响应码异常",
					HttpModuleConstant.HTTP_FAILURE);
		}
		return false;
	}

	private String setHTTPURL(String httpTem, RuntimeContext rc)
			throws ModuleException, KeyNotFoundException {
		// The httpTem argument is not read. The template built from the same URL at module init is
		// parsed against the context's attributes.
		return httpTemplate.parse(new PropertyAccessor[] { new RuntimeContextPropertyAccessor(rc) });
	}

	/**
	 * Logs first, then writes the error code, level, title and content attributes before routing.
	 * The module reached through routerName can therefore read the failure details from the
	 * context.
	 */
	private void errorRoute(RuntimeContext runtimeContext, ModuleContext mc,
			StatusCode statusCode, String errInfo, String routerName) {
		logger.error(statusCode, errInfo, property);
		runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_ERRORCODE, statusCode);
		runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_LEVEL,
				HttpModuleConstant.ALARM_LEVEL_ERROR_TYPE);
		runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_TITLE, HttpModuleConstant.ALARM_TITLE_HTTP_SEND);
		runtimeContext.setAttribute(HttpModuleConstant.KEY_ALARM_CONTENT, errInfo);
		mc.route(runtimeContext, routerName);
	}
}
