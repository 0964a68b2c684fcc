/*
 * Receives JSON service calls over HTTP and answers each one with a JSON response. GET is
 * forwarded to POST, which reads the form parameter jsonData and binds it to a request domain. It
 * then checks the identifying code and the operation type against the servlet's init settings,
 * looks up an Invoker bean in the Spring context by operation type, and runs it. Protected create
 * and get methods supply the context, domains, user name and invoker, and subclasses can override
 * them. init must run first, because it loads the settings and the Spring context that these steps
 * read. Failures are written into the response's header and fault rather than thrown.
 */
package com.neusoft.mid.enzyme.json.adapter;

import com.neusoft.mid.enzyme.json.JsonUtil;
import com.neusoft.mid.enzyme.json.base.JsonContext;
import com.neusoft.mid.enzyme.json.base.JsonException;
import com.neusoft.mid.enzyme.json.req.RequestDomain;
import com.neusoft.mid.enzyme.json.res.ResponseDomain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 该类为Servlet请求解释的适配器。
 * 
 *
 */
public class ServletAdapter extends HttpServlet {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private static final Log log = LogFactory.getLog(ServletAdapter.class);

	/**
	 * Comma-separated list of operation types that are allowed even without the prefix; it is
	 * replaced by the init parameter of the same name.
	 */
	private String acrossURI = "";

	private String operationTypePre = "service_test";

	private ApplicationContext springContext = null;

	private ServletConfig config;
	
	/**
	 * The request header's identifying code must equal this value; a non-blank init parameter
	 * replaces it.
	 */
	private String identifyingCode = "example-enzyme-json";	

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected final void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		ResponseDomain rv = null;

		// 实例化切入的业务服务上下文
		JsonContext context = this.createAdapterContext(springContext, config, request);

		// 获取用户标识
		String userName = this.getUserCode(context, config, request);
		// The response domain is built before the try block so that both catch blocks have an
		// object to write the result code and fault into.
		rv = this.createResponseDomain(context, config, request);

		if (context == null) {
			if (log.isErrorEnabled()) {
				log.error("Adapter context is null.");
			}
			throw new ServletException("Adapter context is null.");
		}

		// A subclass context may leave the Spring context unset, so the one loaded in init is
		// filled in for createInvoker to look up beans.
		if (context.getSpringContext() == null) {
			context.setSpringContext(springContext);
		}

		try {

			// 获取请求参数
			String reqJsonData = request.getParameter("jsonData");
			if (log.isInfoEnabled()) {
				log.info("request parameste:" + reqJsonData);
			}

			RequestDomain requestDomain = this.createRequestDomain(context, config, request);
			// The class of the default-built request domain, possibly a subclass, decides the type
			// Jackson binds the JSON to; the built instance itself is discarded.
			requestDomain = JsonUtil.toObject(reqJsonData, requestDomain.getClass());

			// 获取请求操作类型.
			String operationType = requestDomain.getHeader().getOperationType();

			if (log.isInfoEnabled()) {
				log.info("operationType:" + operationType);
			}

			// 设置用户标识
			if (userName != null) {
				requestDomain.getHeader().setUserName(userName);
			}

			// 校验识别码
			if (!this.checkIdentifyingCode(context, config, request, requestDomain)) {
				throw new JsonException("IdentifyingCode is not authenticate.");
			}

			// Example: with acrossURI "a, b ,c" the trim and split give [a, b, c], so operation
			// type b passes even though it lacks the prefix. With the default empty acrossURI the
			// list holds a single empty string. A null operation type throws here and is reported
			// as an exception error.
			if (!operationType.startsWith(operationTypePre) && !Arrays.asList(acrossURI.trim().split("\\s*,\\s*")).contains(operationType)) {
				throw new JsonException(String.format("OperationType[%s]is not authenticate OperationType.", operationType));
			}

			// 将调用请求信息存于上下文中
			context.setOperationType(operationType);

			// 实例化切入的业务服务调用者
			Invoker invoker = this.createInvoker(context, config, request);
			if (log.isInfoEnabled()) {
				log.info("invoker:" + invoker);
			}
			if (invoker == null) {
				throw new JsonException(String.format("operationType[%s] can not find invoker.", operationType));
			}

			// 执行服务实现
			rv = invoker.invoke(context, requestDomain);
			// The invoker's returned domain replaces the pre-built one, and success is marked only
			// when invoke returns without throwing.
			rv.getHeader().setResultCode(ResponseDomain.SUCCESS);

		} catch (JsonException e) {
			// JsonException covers rejected requests and service errors; only its message goes
			// into the fault.
			rv.getHeader().setResultCode(ResponseDomain.SERVICE_ERROR);
			rv.getFault().setFaultstring(e.getMessage());
			if (log.isErrorEnabled()) {
				log.error("error", e);
			}
		} catch (Exception e) {
			// Any other exception, such as malformed JSON or a failed bean lookup, also puts the
			// full stack trace into the fault detail.
			rv.getHeader().setResultCode(ResponseDomain.EXCEPTION_ERROR);
			rv.getFault().setFaultstring(e.getMessage());
			rv.getFault().setDetail(this.exceptionToString(e));
			if (log.isErrorEnabled()) {
				log.error("error", e);
			}
		}

		if (log.isInfoEnabled()) {
			log.info("service invoke result:" + JsonUtil.toJson(rv));
		}
		// The encoding is set before getWriter is called, so the writer encodes the JSON as UTF-8.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(JsonUtil.toJson(rv));

	}

	private String exceptionToString(Exception exception) {

		// The stack trace is printed into memory and decoded with the platform default charset,
		// the same charset PrintStream used to encode it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);

		exception.printStackTrace(ps);

		return new String(baos.toByteArray());

	}

	@Override
	public final void init(ServletConfig config) throws ServletException {
		super.init(config);

		// Each parameter replaces its default only when it is present and not blank, so a value
		// made only of spaces keeps the default.
		String temp = config.getInitParameter("acrossURI");

		if (temp != null && !"".equals(temp.trim())) {
			this.acrossURI = temp;
		}

		if (log.isInfoEnabled()) {
			log.info("acrossURI:" + acrossURI);
		}

		temp = config.getInitParameter("operationTypePre");
		if (temp != null && !"".equals(temp.trim())) {
			this.operationTypePre = temp;
		}

		if (log.isInfoEnabled()) {
			log.info("operationTypePre:" + operationTypePre);
		}
		
		temp = config.getInitParameter("identifyingCode");
		if (temp != null && !"".equals(temp.trim())) {
			this.identifyingCode = temp;
		}
		
		if (log.isInfoEnabled()) {
			log.info("identifyingCode:" + identifyingCode);
		}

		// This throws if no root web application context is registered, so the servlet fails to
		// start rather than running without beans.
		this.springContext = WebApplicationContextUtils.getRequiredWebApplicationContext(this.getServletContext());

		// Kept so doPost can pass it to the create methods on every request.
		this.config = config;

	}

	protected JsonContext createAdapterContext(ApplicationContext springContext, ServletConfig config, HttpServletRequest request) {

		JsonContext context = new JsonContext();
		context.setSpringContext(springContext);
		if (log.isInfoEnabled()) {
			log.info("defalut createAdapterContext:" + context);
		}
		return context;
	}

	protected RequestDomain createRequestDomain(JsonContext context, ServletConfig config, HttpServletRequest request) {
		RequestDomain rv = new RequestDomain();
		if (log.isInfoEnabled()) {
			log.info("defalut createRequestDomain:" + rv);
		}
		return rv;
	}

	protected ResponseDomain createResponseDomain(JsonContext context, ServletConfig config, HttpServletRequest request) {
		ResponseDomain rv = new ResponseDomain();
		if (log.isInfoEnabled()) {
			log.info("defalut createResponseDomain:" + rv);
		}
		return rv;
	}

	/**
	 * Returns a fixed user name. doPost writes any non-null value into the request header, so an
	 * override that returns null leaves the client's user name as sent.
	 */
	protected String getUserCode(JsonContext context, ServletConfig config, HttpServletRequest request) {

		String rv = "defaultUserCode";

		if (log.isInfoEnabled()) {
			log.info("defalut getUserCode:" + rv);
		}

		return rv;
	}

	/**
	 * Uses the operation type stored in the context, so doPost must set it before this call; the
	 * bean with that name is cast to Invoker.
	 */
	protected Invoker createInvoker(JsonContext context, ServletConfig config, HttpServletRequest request) {

		Invoker rv = (Invoker) context.getSpringContext().getBean(context.getOperationType());

		if (log.isInfoEnabled()) {
			log.info("defalut createInvoker:" + rv);
		}

		return rv;
	}

	/**
	 * Returns false instead of throwing when the header is missing, so doPost reports the call as
	 * not authenticated.
	 */
	protected boolean checkIdentifyingCode(JsonContext context, ServletConfig config, HttpServletRequest request, RequestDomain requestDomain) {

		boolean rv = false;

		try {
			String identifyingCode = requestDomain.getHeader().getIdentifyingCode();
			if (this.identifyingCode.equals(identifyingCode)) {
				rv = true;
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("error", e);
			}
		}

		return rv;
	}

}
