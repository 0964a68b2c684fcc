package com.neusoft.mid.nmr.octopus.rule;

import java.util.List;

/**
 * Supplies the RuleTemplate objects for one RuleInstance. init prepares the local manager.
 */
public interface RuleTemplateManager {

	/**
	 * 根据名字获取对应的规则
	 * 
	 * @param name
	 * @return
	 */
	public RuleTemplate getTemplateByName(String name);

	/**
	 * 获取当前管理节点所辖的所有规则模板
	 * 
	 * @return
	 */
	public List<RuleTemplate> getAllTemplate();

	/**
	 * 初始化本地规则模板管理器
	 */
	public void init();

}
