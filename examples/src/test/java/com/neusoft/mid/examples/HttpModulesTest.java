/*
 * Runs the HTTP modules over a real Jetty started at port 0 for each test, with a receive module
 * at /recv that routes into recvContext. Requests go out through the modules, the api helpers or
 * raw commons-httpclient posts. Results are read as HTTP status plus grains-http-code header, such
 * as "200 501", and as the route and request the mock contexts recorded last. The tests pin the
 * codes the receiving side answers, the route the sending side picks for each outcome, and that no
 * Probe object is deserialized.
 */
package com.neusoft.mid.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.mid.examples.GrainsHttpExample.EchoServlet;
import com.neusoft.mid.examples.GrainsHttpExample.JettyHttpService;
import com.neusoft.mid.examples.GrainsHttpExample.MapModuleProperty;
import com.neusoft.mid.grains.modules.http.HttpRecvModule;
import com.neusoft.mid.grains.modules.http.HttpSendExpandModule;
import com.neusoft.mid.grains.modules.http.HttpSendModule;
import com.neusoft.mid.grains.modules.http.api.GrainsRecvServlet;
import com.neusoft.mid.grains.modules.http.api.HttpSendHelper;
import com.neusoft.mid.grains.modules.http.api.HttpSyncRespData;
import com.neusoft.mid.grains.modules.http.api.HttpSyncSendHelper;
import com.neusoft.mid.grains.modules.http.api.InvalidProtocolException;
import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.api.mockObjects.MockModuleContext;
import com.neusoft.mid.iamp.service.Services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the HTTP modules as the module host does, on Jetty at a free port of this machine.
 */
public class HttpModulesTest {
	private JettyHttpService http;
	private Map<Services, Object> services;
	private String root;
	/**
	 * JUnit builds a new test instance per method, so these contexts and the receive module start
	 * fresh in every test.
	 */
	private final MockModuleContext recvContext = new MockModuleContext();
	private final MockModuleContext sendContext = new MockModuleContext();
	private final HttpRecvModule recv = new HttpRecvModule();

	@Before
	public void start() throws Exception {
		// Port 0 takes a free port, so tests do not clash with anything already listening.
		http = new JettyHttpService(0);
		services = Collections.<Services, Object> singletonMap(Services.HTTP_SERVICE, http);
		root = "http://localhost:" + http.getPort();
		assertTrue(recv.init(services, new MapModuleProperty(recvContext, "urlPattern", "/recv", "interval", "0", "limit", "0")));
	}

	@After
	public void stop() throws Exception {
		// The receive module is not stopped; its servlet goes with the server, and the next test
		// starts a new one.
		http.stop();
	}

	/**
	 * Attributes come as key, value pairs; context() with no arguments is an empty context.
	 */
	private static RuntimeContext context(String... keysAndValues) {
		RuntimeContext rc = new RuntimeContext();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			rc.setAttribute(keysAndValues[i], keysAndValues[i + 1]);
		}
		return rc;
	}

	/** posts the serialized object as HttpSendModule does; returns the HTTP status and grains-http-code */
	private String post(String path, Object body, boolean version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(body);
		out.close();
		PostMethod post = new PostMethod(root + path);
		// Without this header the receiver answers 309 and routes invalidVersion.
		if (version) {
			post.setRequestHeader("grains-http-version", "1.0");
		}
		post.setRequestEntity(new ByteArrayRequestEntity(bytes.toByteArray()));
		int status = new HttpClient().executeMethod(post);
		// The header is absent on a plain Jetty answer such as an unmapped path, so the result
		// reads "405 null".
		String code = post.getResponseHeader("grains-http-code") == null ? null : post.getResponseHeader("grains-http-code").getValue();
		post.releaseConnection();
		return status + " " + code;
	}

	@Test
	public void recvModuleRoutesWhatItReceives() throws Exception {
		// With the version header a context is taken and routed to message; without it the answer
		// is 309; a String body instead of a context gets 300 and serializeException.
		assertEquals("200 200", post("/recv", context("msg", "hello"), true));
		assertEquals("message", recvContext.getRouteName());
		assertEquals("hello", recvContext.getRequest().getAttribute("msg"));
		assertEquals("200 309", post("/recv", context("msg", "hello"), false));
		assertEquals("invalidVersion", recvContext.getRouteName());
		assertEquals("200 300", post("/recv", "not a context", true));
		assertEquals("serializeException", recvContext.getRouteName());

		// Interval 60 with limit 1: the first post passes with 200, and the second is refused with
		// 501 and routed flow_out.
		assertTrue(recv.propertyChanged(new MapModuleProperty(recvContext, "urlPattern", "/recv", "interval", "60", "limit", "1")));
		assertEquals("200 200", post("/recv", context(), true));
		assertEquals("200 501", post("/recv", context(), true));
		assertEquals("flow_out", recvContext.getRouteName());

		// A new urlPattern moves the servlet: /moved answers, and /recv falls back to Jetty's 405
		// without a grains code.
		assertTrue(recv.propertyChanged(new MapModuleProperty(recvContext, "urlPattern", "/moved", "interval", "0", "limit", "0")));
		assertEquals("200 200", post("/moved", context(), true));
		assertEquals("405 null", post("/recv", context(), true));

		// After stop the moved path is gone too, and an init missing the limit property returns
		// false.
		assertTrue(recv.stop());
		assertEquals("405 null", post("/moved", context(), true));
		assertFalse(new HttpRecvModule().init(services, new MapModuleProperty(recvContext, "urlPattern", "/recv", "interval", "5")));
	}

	@Test
	public void sendModuleSendsToTheUrlTemplateAndRoutesEachOutcome() throws Exception {
		HttpSendModule send = new HttpSendModule();
		// A non-http url is refused at init.
		assertFalse(send.init(services, new MapModuleProperty(sendContext, "url", "ftp://host:21/x", "mustFilterKeys", "")));
		assertTrue(send.init(services, new MapModuleProperty(sendContext, "url", "http://${host}:${port}/${path}",
				"mustFilterKeys", "msg", "filterKeys", "id")));
		RuntimeContext rc = context("host", "localhost", "port", String.valueOf(http.getPort()), "path", "recv",
				"msg", "hello", "id", "7", "secret", "s");
		send.execute(rc, sendContext);
		assertEquals("message", sendContext.getRouteName());
		// The receiver sees only msg, a must key, and id, a filter key; host, port, path and
		// secret stay behind.
		assertEquals(context("msg", "hello", "id", "7").getAllAttributes(), recvContext.getRequest().getAllAttributes());

		// Missing the must key msg routes mustfilterKeyFailure.
		rc.removeAttribute("msg");
		send.execute(rc, sendContext);
		assertEquals("mustfilterKeyFailure", sendContext.getRouteName());
		rc.setAttribute("msg", "hello");
		// Each change shows one route: no path gives failure, and a path with no servlet behind it
		// (Jetty's 405) gives httpFailure.
		rc.removeAttribute("path");
		send.execute(rc, sendContext);
		assertEquals("failure", sendContext.getRouteName());
		rc.setAttribute("path", "nothing");
		send.execute(rc, sendContext);
		assertEquals("httpFailure", sendContext.getRouteName());

		// Limit 1 per 60 lets the first send through; the receiver answers the second with code
		// 501 and the sender routes logicFailure.
		recv.propertyChanged(new MapModuleProperty(recvContext, "urlPattern", "/recv", "interval", "60", "limit", "1"));
		rc.setAttribute("path", "recv");
		send.execute(rc, sendContext);
		send.execute(rc, sendContext);
		assertEquals("logicFailure", sendContext.getRouteName());
	}

	@Test
	public void expandModuleMergesTheReplyAndTakesItsRouter() throws Exception {
		http.register(new EchoServlet(), "/expand");
		HttpSendExpandModule expand = new HttpSendExpandModule();
		assertTrue(expand.init(services, new MapModuleProperty(sendContext, "url", root + "/expand", "mustFilterKeys", "")));
		RuntimeContext rc = context("msg", "hello");
		// The echo reply's attribute is merged into rc, and its router name becomes the route.
		expand.execute(rc, sendContext);
		assertEquals("echoed", sendContext.getRouteName());
		assertEquals("hello", rc.getAttribute("echo"));
	}

	/** a class that no RuntimeContext carries; records whether an object of it was ever read */
	static class Probe implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Static and never reset, so the check at the end of
		 * receiversReadNoClassOutsideARuntimeContext holds only if no test read a Probe before it.
		 */
		static boolean read;

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			read = true;
		}
	}

	/** answers every request with grains code 200 and a context carrying a Probe */
	static class ProbeReplyServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.addHeader("grains-http-code", "200");
			resp.addHeader("grains-http-router", "probed");
			RuntimeContext reply = new RuntimeContext();
			reply.setAttribute("probe", new Probe());
			ObjectOutputStream out = new ObjectOutputStream(resp.getOutputStream());
			out.writeObject(reply);
			out.close();
		}
	}

	@Test
	public void receiversReadNoClassOutsideARuntimeContext() throws Exception {
		http.register(new EchoServlet(), "/expand");
		// A bare Probe sent to the receive module or to a GrainsRecvServlet is refused with 300;
		// the receive module routes classNotFoundException.
		assertEquals("200 300", post("/recv", new Probe(), true));
		assertEquals("classNotFoundException", recvContext.getRouteName());
		assertEquals("200 300", post("/expand", new Probe(), true));

		http.register(new ProbeReplyServlet(), "/probe");
		HttpSendExpandModule expand = new HttpSendExpandModule();
		assertTrue(expand.init(services, new MapModuleProperty(sendContext, "url", root + "/probe", "mustFilterKeys", "")));
		// The reply carries a Probe inside a RuntimeContext. The expand module routes failure and
		// Probe.read stays false, so no Probe was built.
		expand.execute(context("msg", "hello"), sendContext);
		assertEquals("failure", sendContext.getRouteName());
		assertFalse(Probe.read);
	}

	@Test
	public void serviceFailureAnswersOnlyTheErrorCode() throws Exception {
		http.register(new GrainsRecvServlet() {
			private static final long serialVersionUID = 1L;

			protected String doReceive(RuntimeContext request, RuntimeContext response) {
				throw new IllegalStateException("broken service");
			}
		}, "/broken");
		// The thrown exception does not reach HTTP: the status stays 200 and only code 310 reports
		// it.
		assertEquals("200 310", post("/broken", context(), true));
	}

	@Test
	public void apiHelpersSendAndCheckTheGrainsCode() throws Exception {
		http.register(new EchoServlet(), "/expand");
		// The sync helper returns the code, router and reply context of the echo servlet.
		HttpSyncRespData reply = new HttpSyncSendHelper().sendHttpRequest(context("msg", "hi"), root + "/expand");
		assertEquals("200", reply.getResCode());
		assertEquals("echoed", reply.getResRouterName());
		assertEquals("hi", reply.getRuntimeContext().getAttribute("echo"));

		HttpSendHelper helper = new HttpSendHelper();
		helper.setFilterKeys("msg");
		// With filter key msg only msg is sent; other is dropped.
		helper.sendHttpRequest(context("msg", "hi", "other", "x"), root + "/recv", 1000, 1000);
		assertEquals(context("msg", "hi").getAllAttributes(), recvContext.getRequest().getAllAttributes());

		recv.propertyChanged(new MapModuleProperty(recvContext, "urlPattern", "/recv", "interval", "60", "limit", "1"));
		helper.sendHttpRequest(context(), root + "/recv");
		RuntimeContext rc = context();
		try {
			// The second request in the 60 second window is refused. The helper throws
			// InvalidProtocolException with code 501 and also stores 501 as the Integer attribute
			// StatusCode in the context it sent.
			helper.sendHttpRequest(rc, root + "/recv");
			fail("a refused request passed");
		} catch (InvalidProtocolException e) {
			assertEquals("501", e.getCode());
			assertEquals(501, rc.getAttribute("StatusCode"));
		}
		try {
			// An unmapped path gives no grains code, so the HTTP status 405 becomes the
			// exception's code.
			new HttpSyncSendHelper().sendHttpRequest(context(), root + "/nothing");
			fail("an unmapped path passed");
		} catch (InvalidProtocolException e) {
			assertEquals("405", e.getCode());
		}
	}
}
