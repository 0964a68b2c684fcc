/*
 * Class loader for rule plugins. create turns a path ending in .jar into a one-entry jar: URL
 * classpath, gives any other name an empty classpath, and delegates to the given parent.
 * setClassLoader makes the loader of a given object the current thread's context loader when that
 * loader is a RuleLoader, and records the previous loader in a per-thread slot of that RuleLoader.
 */
package com.neusoft.mid.nmr.octopus.rule;

import com.neusoft.mid.nmr.octopus.rule.exception.RuleLoaderException;
import com.neusoft.mid.nmr.octopus.rule.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

/**
 * <p>
 * ClassLoader for Rule.
 * </p>
 */
public class RuleLoader extends URLClassLoader {

	/** The escape spaces. */
	private final static boolean ESCAPE_SPACES = !"false".equals(System
			.getProperty("RuleLoader.ESCAPE_SPACES"));

	/** The previous class loader. */
	private ThreadLocal<ClassLoader> previousClassLoader = new ThreadLocal<ClassLoader>();

	public RuleLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	public static RuleLoader create(String jarName, ClassLoader parent)
			throws RuleLoaderException {
		URL[] classpath;
		// Only names ending in ".jar" get a URL; any other name gives a loader with no URLs of its
		// own, which finds classes only through the parent.
		if (jarName.endsWith(".jar")) {
			ArrayList<URL> urls = new ArrayList<URL>();
			try {
				URL jarUrl = toJarURL(jarName);
				urls.add(jarUrl);
			} catch (Exception e) {
				String msg = "failed to configure rule jar=" + jarName;
				throw new RuleLoaderException(msg, e);
			}

			classpath = urls.toArray(new URL[0]);
		} else {
			classpath = new URL[] {};
		}

		RuleLoader loader = new RuleLoader(classpath, parent);
		return loader;
	}

	public static boolean setClassLoader(Object obj) {
		ClassLoader current = getClassLoader();
		ClassLoader cl = obj.getClass().getClassLoader();
		// The switch happens only when the object's loader is a RuleLoader and differs from the
		// current context loader; otherwise false is returned and the thread is left unchanged.
		// obj must not be null.
		if (cl != current && cl instanceof RuleLoader) {
			RuleLoader pl = (RuleLoader) cl;
			pl.previousClassLoader.set(current);
			Thread.currentThread().setContextClassLoader(pl);
			return true;
		}
		return false;
	}

	public static ClassLoader getClassLoader() {
		return Thread.currentThread().getContextClassLoader();

	}

	private static URL toJarURL(String file) throws MalformedURLException {
		// With escaping on, "/opt/a b.jar" becomes "jar:file:/opt/a%20b.jar!/". Escaping is on
		// unless the system property RuleLoader.ESCAPE_SPACES is exactly "false".
		return new URL("jar", "", toFileURL(file) + "!/");
	}

	private static String toFileURL(String file) {
		if (ESCAPE_SPACES) {
			file = StringUtil.replace(file, " ", "%20");
		}
		return "file:" + file;
	}
}
