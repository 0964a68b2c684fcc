/*
 * Holds a rule plugin's template: a name, a list of config options and a map from action names to
 * class names. getInstance builds one template per class loader and caches it. For a jar it reads
 * etc/nmr-rule.xml from the loader's resources, falling back to etc/<name>-rule.xml; for any other
 * name it opens that path as a file. RuleParser fills the template from the stream. The option
 * accessors rebuild a map or an array from the option list on every call.
 */
package com.neusoft.mid.nmr.octopus.rule;

import com.neusoft.mid.nmr.octopus.rule.config.ConfigOption;
import com.neusoft.mid.nmr.octopus.rule.impl.RuleTemplateManagerImpl;
import com.neusoft.mid.nmr.octopus.rule.xml.RuleParser;
import com.neusoft.mid.nmr.octopus.rule.xml.XmlParseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规则模板
 */
public class RuleTemplate {
	public static final String RULE_XML = "etc/nmr-rule.xml";

	/**
	 * name -> class FQNs
	 */
	private Map<String, String> actions;

	/**
	 * 规则名称
	 */
	private String name;
	/**
	 * 规则配置信息
	 */
	private List<ConfigOption> options;

	/**
	 * 按类加载器缓存的规则模板
	 */
	private static Map<ClassLoader, RuleTemplate> cache = new HashMap<ClassLoader, RuleTemplate>();

	public static RuleTemplate getInstance(RuleTemplateManager ruleManager,
			String jarName, ClassLoader cl) throws XmlParseException {
	
		// The first template built for a loader is returned for every later call with that loader,
		// whatever jarName is passed then.
		RuleTemplate rule = cache.get(cl);
		if (rule != null) {
			return rule;
		}
		RuleParser parser = new RuleParser();
		// A .jar name reads from the loader's resources; any other name is opened as a file path,
		// and a missing file throws FileNotFoundException, which the IOException handler below
		// catches.
		boolean isJar = jarName.endsWith(".jar");
		InputStream is = null;
		rule = new RuleTemplate();
		try {
			if (isJar) {
				is = openPluginResource(cl, RULE_XML);
				if (is == null) {
					String name = "etc/" + RuleTemplateManagerImpl.getNameFromFile(jarName) + "-rule.xml";
					is = openPluginResource(cl, name);
				}
			} else {
				is = new FileInputStream(jarName);
			}
			// If neither resource exists, nothing is parsed, and a template whose name, options
			// and actions are null is cached.
			if (is != null) {
				parser.parser(is, rule);
			}
		} catch (IOException e) {
			// Even after a read failure the empty or partly filled template is cached below, so
			// later calls with this loader return it without reading again.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		cache.put(cl, rule);
		return rule;
	}

	public static InputStream openPluginResource(ClassLoader cl, String file)
			throws IOException {
		return cl.getResourceAsStream(file);
	}

	private RuleTemplate() {
	}

	public String getAction(String name) {
		// actions stays null until setAction is called at least once.
		return actions.get(name);
	}

	public Map<String, String> getAction() {
		return actions;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, ConfigOption> getOptionsMap() {
		Map<String, ConfigOption> optionMap = new HashMap<String, ConfigOption>();
		{
			// options stays null until addOption is called at least once, and this method and
			// getOptionName both need it to be set.
			int size = options.size();
			for (int i = 0; i < size; i++) {
				ConfigOption option = options.get(i);
				// Keyed by alias: if two options share an alias, the one later in the list wins.
				optionMap.put(option.getAlias(), option);
			}
		}
		return optionMap;
	}
	
	public String[] getOptionName(){
		int size = options.size();
		String[] names = new String[size];
		for (int i = 0; i < size; i++) {
			ConfigOption option = options.get(i);
			names[i]= option.getAlias();
		}
		return names;
	}

	public List<ConfigOption> getOptions() {
		return options;
	}

	public void addOption(ConfigOption option) {
		// The list is created on the first addOption, so every option is kept in the order it was
		// added.
		if (options == null) {
			options = new ArrayList<ConfigOption>();
		}
		options.add(option);
	}

	public void setAction(String name, String value) {
		if (actions == null) {
			actions = new HashMap<String, String>();
		}
		actions.put(name, value);
	}
}
