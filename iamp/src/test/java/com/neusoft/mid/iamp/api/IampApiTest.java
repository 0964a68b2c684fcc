/*
 * Exercises three iamp API pieces: key resolution in StringTemplate across several property
 * accessors, FixedThreadPool running and stopping, and lifecycle transitions in StateMananger.
 * Each test builds its own objects and checks results only through their public methods.
 */
package com.neusoft.mid.iamp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.mid.iamp.api.concurrent.FixedThreadPool;
import com.neusoft.mid.iamp.api.concurrent.Worker;
import com.neusoft.mid.iamp.api.state.StateMananger;
import com.neusoft.mid.iamp.api.stringutil.KeyNotFoundException;
import com.neusoft.mid.iamp.api.stringutil.MapPropertyAccessor;
import com.neusoft.mid.iamp.api.stringutil.OgnlRunTimeContextPropertyAccessor;
import com.neusoft.mid.iamp.api.stringutil.RuntimeContextPropertyAccessor;
import com.neusoft.mid.iamp.api.stringutil.StringTemplate;
import com.neusoft.mid.iamp.api.stringutil.SysPropertyAccessor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class IampApiTest {

	@Test
	public void templateTakesEachKeyFromTheFirstAccessorThatHasIt() throws Exception {
		System.setProperty("iamp.test.path", "sys-path");
		RuntimeContext rc = new RuntimeContext();
		rc.setAttribute("host", "rc-host");
		rc.setAttribute("alarm", Collections.singletonMap("level", 3));
		Map<String, String> map = new HashMap<String, String>();
		map.put("host", "map-host");
		map.put("port", "8080");
		StringTemplate template = new StringTemplate("http://${host}:${port}/${iamp.test.path}/${alarm.level}");
		// host exists in both the RuntimeContext and the map; the RuntimeContext accessor comes
		// first, so rc-host wins. port comes only from the map, iamp.test.path from the system
		// property set above, and alarm.level through OGNL on the alarm map, which gives 3.
		assertEquals("http://rc-host:8080/sys-path/3", template.parse(new RuntimeContextPropertyAccessor(rc),
				new MapPropertyAccessor(map), new SysPropertyAccessor(), new OgnlRunTimeContextPropertyAccessor(rc)));
		try {
			// With one accessor that lacks the key, parse must throw, and the message must name
			// that key.
			new StringTemplate("${missing}").parse(new RuntimeContextPropertyAccessor(rc));
			fail();
		} catch (KeyNotFoundException e) {
			assertTrue(e.getMessage().contains("missing"));
		}
	}

	@Test
	public void poolRunsItemsUntilShutdownAndSurvivesAFailingItem() throws Exception {
		final BlockingQueue<String> done = new LinkedBlockingQueue<String>();
		FixedThreadPool<String> pool = new FixedThreadPool<String>(2, new Worker<String>() {
			public void run(String item) {
				if (item.equals("bad")) {
					throw new IllegalStateException(item);
				}
				// Trailing digits of the thread name become n, so the check needs only the pool-
				// prefix and no thread number.
				done.add(item + " on " + Thread.currentThread().getName().replaceAll("\\d+$", "n"));
			}
		}, new ConcurrentLinkedQueue<String>(), 5);
		pool.start();
		// bad is queued first; the good result still arriving shows that a worker which throws
		// keeps taking items.
		pool.offer("bad");
		pool.offer("good");
		assertTrue(done.poll(5, TimeUnit.SECONDS).startsWith("good on pool-"));
		pool.shutdown();
		assertTrue(pool.isTerminated());
		// After shutdown, an offered item must not run within 200 ms.
		pool.offer("late");
		assertEquals(null, done.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	public void stateManagerRefusesTransitionsOutOfOrder() {
		StateMananger state = new StateMananger();
		// Start is refused before init, a stop may follow init without a start, and endStop is
		// refused when no stop has begun.
		assertFalse(state.beginStart());
		assertTrue(state.beginInit());
		assertFalse(state.beginInit());
		assertTrue(state.endInit());
		assertTrue(state.beginStop());
		assertFalse(state.endStart());
		assertTrue(state.endStop());
		assertTrue(state.beginInit() && state.endInit() && state.beginStart() && state.endStart());
		assertFalse(state.endStop());
		assertTrue(state.beginStop() && state.endStop());
	}
}
