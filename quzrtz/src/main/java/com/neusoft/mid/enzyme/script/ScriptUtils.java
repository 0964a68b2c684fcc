/*
 * Runs a script file with a JSR-223 engine chosen by the file extension, binds each map entry as a
 * variable and returns the result of eval.
 */
package com.neusoft.mid.enzyme.script;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * <p>Description: 脚本执行工具，按脚本文件的扩展名选择JSR-223脚本引擎</p>
 */
public class ScriptUtils {

	private ScriptUtils() {
	}

	/**
	 * 执行脚本，params中的每一项作为脚本变量绑定.
	 * 
	 * @return 脚本最后一个表达式的值
	 */
	public static Object executeScript(URI uri, Map<String, Object> params) throws Exception {
		String path = uri.getPath();
		// Takes the text after the last dot, e.g. /jobs/clean.js gives js; with no dot, the whole
		// path is used.
		String extension = path.substring(path.lastIndexOf('.') + 1);
		ScriptEngine engine = new ScriptEngineManager().getEngineByExtension(extension);
		if (engine == null) {
			throw new ScriptException("No script engine for [" + uri + "]");
		}
		Bindings bindings = engine.createBindings();
		bindings.putAll(params);
		// 无scheme的URI按文件全路径读取
		InputStream in = uri.isAbsolute() ? uri.toURL().openStream() : new FileInputStream(path);
		Reader reader = new InputStreamReader(in, "UTF-8");
		try {
			return engine.eval(reader, bindings);
		} finally {
			// Closing the reader also closes the stream, including when eval throws.
			reader.close();
		}
	}
}
