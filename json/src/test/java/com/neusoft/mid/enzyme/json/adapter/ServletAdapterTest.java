/*
 * Drives ServletAdapter through mock servlet objects. A Spring context with two Invoker beans
 * serves as the root web context. Requests are posted as a jsonData parameter, and the JSON reply
 * is parsed back into ResponseDomain. The tests cover an operation type outside the allow list, a
 * missing identifying code, a business exception, a runtime exception and a listed bean that does
 * not exist.
 */
package com.neusoft.mid.enzyme.json.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.neusoft.mid.enzyme.json.JsonUtil;
import com.neusoft.mid.enzyme.json.base.JsonContext;
import com.neusoft.mid.enzyme.json.base.JsonException;
import com.neusoft.mid.enzyme.json.req.RequestDomain;
import com.neusoft.mid.enzyme.json.res.ResponseDomain;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class ServletAdapterTest {
	private final ServletAdapter adapter = new ServletAdapter();

	@Before
	public void init() throws Exception {
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext spring = new StaticWebApplicationContext();
		spring.setServletContext(servletContext);
		spring.getBeanFactory().registerSingleton("failing", new Invoker() {
			public ResponseDomain invoke(JsonContext context, RequestDomain requestDomain) {
				throw new IllegalStateException("broken invoker");
			}
		});
		spring.getBeanFactory().registerSingleton("rejecting", new Invoker() {
			public ResponseDomain invoke(JsonContext context, RequestDomain requestDomain) throws JsonException {
				throw new JsonException("rejected " + requestDomain.getHeader().getUserName());
			}
		});
		// The context is refreshed so that it is active before the adapter reads it from the
		// servlet context attribute.
		spring.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
		MockServletConfig config = new MockServletConfig(servletContext);
		// Allowed operation types; missing is listed but has no bean, which leads to the lookup
		// failure.
		config.addInitParameter("acrossURI", "failing,rejecting,missing");
		adapter.init(config);
	}

	private ResponseDomain post(String operationType) throws Exception {
		RequestDomain request = new RequestDomain();
		request.getHeader().setOperationType(operationType);
		// Every request made through post carries this identifying code; the last test leaves it
		// out so that the request is refused.
		request.getHeader().setIdentifyingCode("example-enzyme-json");
		return postJson(JsonUtil.toJson(request));
	}

	private ResponseDomain postJson(String jsonData) throws Exception {
		MockHttpServletRequest httpRequest = new MockHttpServletRequest("POST", "/Service/jsonInvoker.do");
		httpRequest.addParameter("jsonData", jsonData);
		MockHttpServletResponse httpResponse = new MockHttpServletResponse();
		adapter.service(httpRequest, httpResponse);
		// The reply body is the JSON of a ResponseDomain, so it round-trips through JsonUtil.
		return JsonUtil.toObject(httpResponse.getContentAsString(), ResponseDomain.class);
	}

	@Test
	public void answersEachKindOfFailure() throws Exception {
		ResponseDomain response = post("notAllowed");
		// notAllowed is not in acrossURI, so it is refused as a service error with exactly this
		// message.
		assertEquals(ResponseDomain.SERVICE_ERROR, response.getHeader().getResultCode());
		assertEquals("OperationType[notAllowed]is not authenticate OperationType.", response.getFault().getFaultstring());

		response = post("rejecting");
		assertEquals(ResponseDomain.SERVICE_ERROR, response.getHeader().getResultCode());
		// The message of a JsonException becomes the faultstring. The header kept its default user
		// name, which is expected here as defaultUserCode.
		assertEquals("rejected defaultUserCode", response.getFault().getFaultstring());

		response = post("failing");
		// A runtime exception is reported as an exception error, and its message appears in the
		// detail text.
		assertEquals(ResponseDomain.EXCEPTION_ERROR, response.getHeader().getResultCode());
		assertTrue(response.getFault().getDetail().contains("broken invoker"));

		response = post("missing");
		assertEquals(ResponseDomain.EXCEPTION_ERROR, response.getHeader().getResultCode());
		// An allowed type with no bean fails in the Spring lookup, and the name of that exception
		// shows up in the detail.
		assertTrue(response.getFault().getDetail().contains("NoSuchBeanDefinitionException"));
	}

	@Test
	public void refusesCallersOutsideTheAllowListAndWithoutTheIdentifyingCode() throws Exception {
		// fail is a prefix of the allowed failing, yet it is refused, so a prefix alone does not
		// match.
		ResponseDomain response = post("fail");
		assertEquals("OperationType[fail]is not authenticate OperationType.", response.getFault().getFaultstring());
		response = post("x_service_test");
		assertEquals("OperationType[x_service_test]is not authenticate OperationType.", response.getFault().getFaultstring());

		// Hand-written JSON with an allowed type but no identifyingCode is refused as a service
		// error.
		response = postJson("{\"header\":{\"operationType\":\"failing\"},\"body\":{}}");
		assertEquals(ResponseDomain.SERVICE_ERROR, response.getHeader().getResultCode());
		assertEquals("IdentifyingCode is not authenticate.", response.getFault().getFaultstring());
	}
}
