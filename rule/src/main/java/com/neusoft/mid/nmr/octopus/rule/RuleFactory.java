/*
 * Builds a RuleInstance for a rule load path by creating a template manager and a rule manager
 * over that path and wiring both into the instance.
 */
package com.neusoft.mid.nmr.octopus.rule;

import com.neusoft.mid.nmr.octopus.rule.impl.RuleManagerImpl;
import com.neusoft.mid.nmr.octopus.rule.impl.RuleTemplateManagerImpl;

import java.util.Properties;

/**
 * 工厂
 */
public class RuleFactory {
	/**
	 * @param path
	 *            规则加载路径
	 * @return
	 */
	public static RuleInstance getRuleInstance(String path) {
		// Each call creates new managers, so two instances made from the same path share no
		// manager objects.
		RuleTemplateManager templateManager = new RuleTemplateManagerImpl(path);
		RuleManager manager = new RuleManagerImpl( path);
		RuleInstance instance = new RuleInstance(manager, templateManager);
		return instance;
	}

	public static RuleInstance getRuleInstance(Properties env) {
		return null;
	}

}
