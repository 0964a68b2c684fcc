package com.neusoft.mid.examples;

import com.neusoft.mid.nmr.octopus.rule.Rule;
import com.neusoft.mid.nmr.octopus.rule.RuleFactory;
import com.neusoft.mid.nmr.octopus.rule.RuleInstance;
import com.neusoft.mid.nmr.octopus.rule.RuleTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the rules (rules/*-rule.xml) and templates (templates/*-rule.xml) of a folder and
 * matches sample alarms against every rule.
 * <p>
 * Usage: RuleEngineExample [folder], examples by default.
 */
public class RuleEngineExample {

	/** the sample bean: rules read its fields through the getters */
	public static class Alarm {
		private final Integer level;
		private final String text;

		public Alarm(Integer level, String text) {
			this.level = level;
			this.text = text;
		}

		public Integer getLevel() {
			return level;
		}

		public String getText() {
			return text;
		}
	}

	public static void main(String[] args) throws Exception {
		// The folder defaults to "examples".
		RuleInstance instance = RuleFactory.getRuleInstance(args.length > 0 ? args[0] : "examples");
		for (RuleTemplate template : instance.getAllTemplate()) {
			System.out.println("template [" + template.getName() + "] options " + template.getOptionsMap().keySet()
					+ " actions " + template.getAction());
		}
		// Collects every rule name so that match checks each alarm against all loaded rules.
		List<String> names = new ArrayList<String>();
		for (Rule rule : instance.getAllRules()) {
			names.add(rule.getRuleName());
			System.out.println(instance.getRuleXML(rule.getRuleName()));
		}
		// Each alarm differs from the first in one field: a lower level, or text with ", ignore"
		// added. This shows which condition makes a rule fail.
		Alarm[] alarms = { new Alarm(5, "disk full"), new Alarm(2, "disk full"), new Alarm(5, "disk full, ignore") };
		for (Alarm alarm : alarms) {
			System.out.println("alarm level " + alarm.getLevel() + " [" + alarm.getText() + "] matches " + names + ": "
					+ instance.match(alarm, names));
		}
	}
}
