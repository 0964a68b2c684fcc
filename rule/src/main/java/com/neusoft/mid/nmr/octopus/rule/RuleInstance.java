/*
 * Gives callers one entry point to a rule set and its templates, passing each query or change on
 * to the RuleManager or RuleTemplateManager supplied at construction. Matching several rules
 * succeeds only when every named rule matches. A bulk delete reports success only when every rule
 * was removed. syncRule turns a string type code into an add, delete or re-create call, and
 * getRuleXML reads a rule's stored XML file and writes it back out as a string through JDOM.
 */
package com.neusoft.mid.nmr.octopus.rule;

import com.neusoft.mid.nmr.octopus.rule.exception.MatchException;
import com.neusoft.mid.nmr.octopus.rule.exception.RuleToXMLException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * 规则实例
 * RuleManager,RuleTemplateManager 
 */
public class RuleInstance {
	/**
	 * Type codes accepted by syncRule, compared with equals, so "1" selects add but " 1" selects
	 * nothing.
	 */
	public static final String SYNC_TYPE_ADD = "1";
	public static final String SYNC_TYPE_UPDATE = "2";
	public static final String SYNC_TYPE_DEL = "3";
	private RuleManager ruleManager;
	private RuleTemplateManager templateManager;

	/**
	 * Protected, so instances come from RuleFactory, other code in this package or subclasses,
	 * which must supply both managers.
	 */
	protected RuleInstance(RuleManager ruleManager,
			RuleTemplateManager templateManager) {
		super();
		this.ruleManager = ruleManager;
		this.templateManager = templateManager;
	}

	/**
	 * @param alarm
	 * @return
	 */
	public boolean match(Object alarm) {
		return false;
	}

	/**
	 * @return 该规则实例下所有的规则模板
	 */
	public List<RuleTemplate> getAllTemplate() {
		return templateManager.getAllTemplate();
	}

	/**
	 * 获取名字为name的规则模板
	 * 
	 * @param name
	 * @return
	 */
	public RuleTemplate getTemplateByName(String name) {
		return templateManager.getTemplateByName(name);
	}

	/**
	 * 匹配一些规则集合
	 * 
	 * @param alarm
	 * @param ruleNames
	 * @return
	 * @throws MatchException
	 */
	public boolean match(Object alarm, List<String> ruleNames)
			throws MatchException {
		// Rules are checked in the order the manager returns them, and the loop stops at the first
		// rule that fails. If the list is empty, for example when no names resolve, the result is
		// true.
		List<Rule> rules = ruleManager.getRulesByNames(ruleNames);
		for (Rule rule : rules) {
			if (rule.match(alarm))
				continue;
			else
				return false;
		}
		return true;
	}

	/**
	 * 获取当前规则实例下的所有规则
	 * 
	 * @return
	 */
	public List<Rule> getAllRules() {
		return ruleManager.getAllRules();
	}

	/**
	 * 获取名字为ruleName的规则
	 * 
	 * @param ruleName
	 * @return
	 */
	public Rule getRuleByName(String ruleName) {
		return ruleManager.getRuleByName(ruleName);
	}

	/**
	 * 新增一条规则
	 * 
	 * @param rule
	 * @throws RuleToXMLException
	 */
	public void addRule(Rule rule) throws RuleToXMLException {
		ruleManager.createRule(rule);
	}

	/**
	 * 在第index条规则前面新增一条规则
	 * 
	 * @param rule
	 * @param index
	 */
	public void addRule(Rule rule, int index) {

	}

	/**
	 * 删除规则
	 * 
	 * @param rule
	 * @return
	 */
	public boolean delRule(Rule rule) {

		return false;
	}

	/**
	 * 删除名字为ruleName的规则
	 * 
	 * @param ruleName
	 * @return
	 */
	public boolean delRule(String ruleName) {
		return ruleManager.removeRule(ruleName);
	}

	/**
	 * 删除规则集合ules
	 * 
	 * @param rules
	 * @return
	 */
	public boolean delRules(List<Rule> rules) {
		int size = 0;
		if (rules == null)
			return false;
		for (Rule r : rules) {
			if (ruleManager.removeRule(r))
				size++;
		}
		// Success needs every removal to return true: for 3 rules with 2 removed, size is 2, not
		// 3, so the result is false, but the two removals still stand. An empty list gives 0 == 0,
		// so true.
		if (size == rules.size())
			return true;
		else
			return false;
	}

	/**
	 * 更新规则
	 * 
	 * @param rule
	 * @return
	 */
	public boolean updateRule(Rule rule) {
		return ruleManager.updateRule(rule);
	}

	/**
	 * 加载多条规则
	 * 
	 * @param rulexml
	 */
	public void load(File rulexml) {
	}

	/**
	 * 规则包
	 * 
	 * @param ruleFilePath
	 */
	public void load(String ruleFilePath) {
	}

	/**
	 * 导出所有规则
	 */
	public void exportAll() {
	}

	/**
	 * 导出指定的规则（会包含依赖的环境包)
	 * 
	 * @param ruleName
	 */
	public void export(String ruleName) {
	}
	
	/**
	 * 适用于告警管理器下发规则添加、修改、删除单条规则时，同步模块调用规则引擎接口，使用本方法
	 * @param type 1、新增，2、更新，3、删除
	 * @param ruleName
	 * @param in
	 */
	 public void syncRule(String type, String ruleName, InputStream in) {
		 // A null or empty type returns at once; an unknown code such as "4" matches no branch
		 // below and also does nothing.
		 if(type == null || type.equals("")){
			 return;
		 }
		 // 新增
		 if(type.equals(SYNC_TYPE_ADD))
			 ruleManager.createRule(ruleName, in);
		 // 删除
		 else if(type.equals(SYNC_TYPE_DEL))
			 ruleManager.removeRule(ruleName);
		 // 修改
		 else if(type.equals(SYNC_TYPE_UPDATE)){
			 // Update makes the same createRule call as add, loading the rule again from the
			 // stream under the same name.
			 ruleManager.createRule(ruleName, in);
		 }
	 }
	
	 /**
	  * 重新加载配置
	  */
	 public void reload(){
		 ruleManager.reload();
	 }
	 
	/**
	 * 清空缓存
	 */
	public void clean() {
	}
	
	
	/**
	 * 根据ruleName来获取XML字符串
	 *
	 * @param ruleName
	 * @return
	 */
	public String getRuleXML( String ruleName) {
		Document doc = null;
	
		StringWriter out = new StringWriter();
		// A new builder on each call, so the feature settings below affect only this parse.
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		
		XMLOutputter xmlout = new XMLOutputter();
		// The file comes from the manager's name lookup. Parsing it and writing it with
		// XMLOutputter's default format returns a re-serialised document, not the file's raw text.
		File rule=ruleManager.getRuleFile(ruleName);
		try {
			doc = builder.build(rule);
			xmlout.output(doc, out);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		// If reading or parsing fails, the stack trace is printed and whatever was written so far
		// is returned, usually an empty string, never null.
		return out.toString();
	}

}
