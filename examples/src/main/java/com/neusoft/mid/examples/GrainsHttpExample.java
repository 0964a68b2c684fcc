/*
 * Starts an embedded Jetty, offers it as the only HTTP_SERVICE in a services map, and initializes
 * the receive, send and expand modules with properties held in maps. The send module posts to
 * /recv, which the receive module serves. The expand module and the sync helper post to an echo
 * servlet at /expand and read its reply. One printing context takes every route, and the receive
 * module stops before the server.
 */
package com.neusoft.mid.examples;

import com.neusoft.mid.grains.modules.http.HttpRecvModule;
import com.neusoft.mid.grains.modules.http.HttpSendExpandModule;
import com.neusoft.mid.grains.modules.http.HttpSendModule;
import com.neusoft.mid.grains.modules.http.api.GrainsRecvServlet;
import com.neusoft.mid.grains.modules.http.api.HttpSyncRespData;
import com.neusoft.mid.grains.modules.http.api.HttpSyncSendHelper;
import com.neusoft.mid.iamp.api.PropertyFormatException;
import com.neusoft.mid.iamp.api.PropertyNotExistException;
import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.api.mockObjects.MockModuleContext;
import com.neusoft.mid.iamp.api.mockObjects.MockModuleProperty;
import com.neusoft.mid.iamp.service.HttpService;
import com.neusoft.mid.iamp.service.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletMapping;

/**
 * Does the module host's part for the HTTP modules of the http part, which a module platform (not part
 * of this project) would otherwise play: an HttpService on embedded Jetty, a ModuleProperty over a
 * map and a ModuleContext that prints each route. It runs HttpRecvModule, HttpSendModule,
 * HttpSendExpandModule and HttpSyncSendHelper against each other.
 * <p>
 * Usage: GrainsHttpExample [port], 8899 by default.
 */
public class GrainsHttpExample {

	/** The host's HttpService: servlets are added at an alias of an embedded Jetty and removed. */
	public static class JettyHttpService implements HttpService {
		private final Server server;
		/**
		 * The server's only handler; servlets registered after start are added to it while Jetty
		 * runs.
		 */
		private final ServletContextHandler context = new ServletContextHandler();

		/**
		 * Starts Jetty at once; port 0 lets the system pick a free port, which getPort then
		 * reports.
		 */
		public JettyHttpService(int port) throws Exception {
			server = new Server(port);
			server.setHandler(context);
			server.start();
		}

		public int getPort() {
			// Reads the bound port from the first connector, so it is the real port even when 0
			// was asked for.
			return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}

		public boolean register(HttpServlet servlet, String alias) {
			if (servlet == null) {
				return false;
			}
			context.addServlet(new ServletHolder(servlet), alias);
			return true;
		}

		/**
		 * Removes the servlet by identity: holders are rebuilt without it, then mappings without
		 * its holder name. Returns false when no holder has this instance.
		 */
		public boolean unRegister(HttpServlet servlet) {
			ServletHandler handler = context.getServletHandler();
			List<ServletHolder> holders = new ArrayList<ServletHolder>();
			String removed = null;
			for (ServletHolder holder : handler.getServlets()) {
				if (holder.getServletInstance() == servlet) {
					removed = holder.getName();
				} else {
					holders.add(holder);
				}
			}
			if (removed == null) {
				return false;
			}
			List<ServletMapping> mappings = new ArrayList<ServletMapping>();
			for (ServletMapping mapping : handler.getServletMappings()) {
				if (!removed.equals(mapping.getServletName())) {
					mappings.add(mapping);
				}
			}
			// Mappings are replaced before holders, so no mapping is left naming a holder that is
			// gone.
			handler.setServletMappings(mappings.toArray(new ServletMapping[0]));
			handler.setServlets(holders.toArray(new ServletHolder[0]));
			return true;
		}

		public void stop() throws Exception {
			server.stop();
		}
	}

	/** The host's ModuleContext: prints each route. */
	public static class PrintingModuleContext extends MockModuleContext {
		@Override
		public boolean route(RuntimeContext rc, String routeName) {
			// Prints before delegating, so the mock still records the route and its result is
			// returned.
			System.out.println("route [" + routeName + "] " + rc.getAllAttributes());
			return super.route(rc, routeName);
		}
	}

	/** The host's ModuleProperty: the module's properties in a map. */
	public static class MapModuleProperty extends MockModuleProperty {
		private final Map<String, Object> properties;

		/**
		 * Arguments alternate key and value: ("urlPattern", "/recv", "interval", "0") yields two
		 * entries; an odd count throws ArrayIndexOutOfBoundsException on the last key.
		 */
		public MapModuleProperty(MockModuleContext context, String... keysAndValues) {
			properties = new HashMap<String, Object>();
			for (int i = 0; i < keysAndValues.length; i += 2) {
				properties.put(keysAndValues[i], keysAndValues[i + 1]);
			}
			setModuleContext(context);
		}

		public Map<String, Object> getProperties() {
			return properties;
		}

		public Object getProperty(String key) {
			return properties.get(key);
		}

		/**
		 * Parses the string value: "0" gives 0, "abc" a PropertyFormatException; a missing key
		 * fails in readString first.
		 */
		public Integer readInteger(String key) throws PropertyNotExistException, PropertyFormatException {
			try {
				return Integer.valueOf(readString(key));
			} catch (NumberFormatException e) {
				throw new PropertyFormatException(key, e);
			}
		}

		public String readString(String key) throws PropertyNotExistException {
			// containsKey separates a missing key, which throws, from a key mapped to null, which
			// returns null.
			if (!properties.containsKey(key)) {
				throw new PropertyNotExistException(key);
			}
			return (String) properties.get(key);
		}
	}

	/** A service behind HttpSendExpandModule: echoes "msg" back and routes the reply to "echoed". */
	public static class EchoServlet extends GrainsRecvServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected String doReceive(RuntimeContext request, RuntimeContext response) {
			response.setAttribute("echo", request.getAttribute("msg"));
			return "echoed";
		}
	}

	public static void main(String[] args) throws Exception {
		// The first argument is the port, 8899 without one; a non-number throws
		// NumberFormatException.
		JettyHttpService http = new JettyHttpService(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
		String root = "http://localhost:" + http.getPort();
		Map<Services, Object> services = Collections.<Services, Object> singletonMap(Services.HTTP_SERVICE, http);
		PrintingModuleContext context = new PrintingModuleContext();

		HttpRecvModule recv = new HttpRecvModule();
		// With interval 60 and limit 1, HttpModulesTest sees a second request refused with code
		// 501; here both are 0, the setting under which its repeated posts all pass.
		System.out.println("HttpRecvModule init: " + recv.init(services,
				new MapModuleProperty(context, "urlPattern", "/recv", "interval", "0", "limit", "0")));
		HttpSendModule send = new HttpSendModule();
		System.out.println("HttpSendModule init: " + send.init(services, new MapModuleProperty(context,
				"url", "http://${host}:${port}/${path}", "mustFilterKeys", "msg", "filterKeys", "path")));
		RuntimeContext rc = new RuntimeContext();
		rc.setAttribute("host", "localhost");
		rc.setAttribute("port", http.getPort());
		rc.setAttribute("path", "recv");
		rc.setAttribute("msg", "hello");
		send.execute(rc, context);

		http.register(new EchoServlet(), "/expand");
		HttpSendExpandModule expand = new HttpSendExpandModule();
		System.out.println("HttpSendExpandModule init: " + expand.init(services,
				new MapModuleProperty(context, "url", root + "/expand", "mustFilterKeys", "")));
		// execute merges the reply into the context it gets, so rc itself is not passed.
		expand.execute(new RuntimeContext(rc), context);

		// Posts rc to the echo servlet and returns code 200, router echoed and a reply context
		// holding echo=hello.
		HttpSyncRespData reply = new HttpSyncSendHelper().sendHttpRequest(rc, root + "/expand");
		System.out.println("HttpSyncSendHelper: code [" + reply.getResCode() + "] router [" + reply.getResRouterName()
				+ "] " + reply.getRuntimeContext().getAllAttributes());

		// The receive module unregisters its servlet while the service still runs; the server
		// stops last.
		recv.stop();
		http.stop();
	}
}
