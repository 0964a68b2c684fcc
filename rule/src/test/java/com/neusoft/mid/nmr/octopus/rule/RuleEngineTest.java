/*
 * Exercises the rule engine end to end on a temporary folder: load writes two rule files, one
 * other XML file and one template, then builds a RuleInstance from that folder. The tests cover
 * loading, matching Alarm beans, the condition operators, saving, deleting and syncing rules as
 * files, failed writes, RuleLoader's class-loader handling and parse errors. Rule files sit under
 * rules/ as name-rule.xml and templates under templates/.
 */
package com.neusoft.mid.nmr.octopus.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.neusoft.mid.nmr.octopus.rule.config.OptionsEnum;
import com.neusoft.mid.nmr.octopus.rule.exception.MatchException;
import com.neusoft.mid.nmr.octopus.rule.exception.RuleToXMLException;
import com.neusoft.mid.nmr.octopus.rule.impl.RuleManagerImpl;
import com.neusoft.mid.nmr.octopus.rule.object.IntegerCondition;
import com.neusoft.mid.nmr.octopus.rule.object.RuleOr;
import com.neusoft.mid.nmr.octopus.rule.object.StringCondition;
import com.neusoft.mid.nmr.octopus.rule.xml.RuleParser;
import com.neusoft.mid.nmr.octopus.rule.xml.XmlAttrException;
import com.neusoft.mid.nmr.octopus.rule.xml.XmlParseException;
import com.neusoft.mid.nmr.octopus.rule.xml.XmlTagException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuleEngineTest {
	@org.junit.Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RuleInstance instance;

	/**
	 * Rule a: level greater than 3 and text containing "disk", and a nested not-rule on text
	 * containing "ignore", plus an action class.
	 */
	static final String RULE_A = "<rule name='a' logic='and' template='alarm' description='big disk alarms'>"
			+ "<condition alias='Level' name='level' type='int' value='3' opertor='OPITON_GREATER'/>"
			+ "<condition alias='Text' name='text' type='string' value='disk' opertor='OPTION_CONTAIN'/>"
			+ "<rule logic='not' template='alarm'>"
			+ "<condition alias='Text' name='text' type='string' value='ignore' opertor='OPTION_CONTAIN'/></rule>"
			+ "<action class='com.example.Notify'/></rule>";

	/**
	 * Rule b: level equal to 9, or the expression level > 1, or a nested and-rule on text equal to
	 * "cpu"; &gt; is the escaped '>' inside the attribute.
	 */
	static final String RULE_B = "<rule name='b' logic='or' template='alarm'>"
			+ "<condition alias='Level' name='level' type='int' value='9' opertor='OPITON_EQUAL'/>"
			+ "<condition alias='Expr' name='expr' type='expression' value='level &gt; 1' opertor='OPTION_EXPRESS'/>"
			+ "<rule logic='and' template='alarm'>"
			+ "<condition alias='Text' name='text' type='string' value='cpu' opertor='OPITON_EQUAL'/></rule></rule>";

	/**
	 * Template alarm declares the three fields the rules use and two actions, one with a name and
	 * one with only a class.
	 */
	static final String TEMPLATE = "<ruletemplate name='alarm'>"
			+ "<action name='notify' class='com.example.Notify'/><action class='com.example.Log'/>"
			+ "<option name='level' alias='Level' type='int'/><option name='text' alias='Text' type='string'/>"
			+ "<option name='expr' alias='Expr' type='expression'/></ruletemplate>";

	/** the bean that rules match */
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

	private void write(String path, String xml) throws Exception {
		File file = new File(folder.getRoot(), path);
		// Creates rules/ or templates/ under the temporary root on first use.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(xml);
		writer.close();
	}

	private static String xml(Rule rule) throws Exception {
		Document doc = new Document();
		rule.toXML(doc);
		return new XMLOutputter().outputString(doc);
	}

	@Before
	public void load() throws Exception {
		write("rules/a-rule.xml", RULE_A);
		write("rules/b-rule.xml", RULE_B);
		// notes.xml holds a bare rule element; the count of two rules below shows it does not
		// become a rule.
		write("rules/notes.xml", "<rule/>");
		write("templates/alarm-rule.xml", TEMPLATE);
		instance = RuleFactory.getRuleInstance(folder.getRoot().getPath());
	}

	@Test
	public void loadsRulesAndTemplatesFromTheFolder() throws Exception {
		assertEquals(2, instance.getAllRules().size());
		assertEquals(2, instance.getRuleByName("a").getConditions().size());
		assertEquals(1, instance.getAllTemplate().size());
		RuleTemplate template = instance.getTemplateByName("alarm");
		// Option aliases come back in the template's declaration order.
		assertEquals("[Level, Text, Expr]", Arrays.toString(template.getOptionName()));
		assertEquals(OptionsEnum.OPTION_EXPRESS, template.getOptionsMap().get("Expr").getOperations()[0]);
		assertEquals("com.example.Notify", template.getAction("notify"));
		// The action without a name is looked up by its class name.
		assertEquals("com.example.Log", template.getAction("com.example.Log"));
	}

	@Test
	public void matchesBeansWithAndOrNot() throws Exception {
		// 5 > 3, "disk full" contains "disk" and not "ignore", so a matches.
		assertTrue(instance.match(new Alarm(5, "disk full"), Arrays.asList("a")));
		// 3 > 3 is false, so the and fails.
		assertFalse(instance.match(new Alarm(3, "disk full"), Arrays.asList("a")));
		// The nested not-rule fails because the text contains "ignore".
		assertFalse(instance.match(new Alarm(5, "ignore disk"), Arrays.asList("a")));
		// Neither 1 = 9 nor 1 > 1 holds, but the nested rule's text equals "cpu", so the or holds.
		assertTrue(instance.match(new Alarm(1, "cpu"), Arrays.asList("b")));
		assertFalse(instance.match(new Alarm(1, "disk"), Arrays.asList("b")));
		// b alone matches this alarm, yet the result is false: a fails it, since 1 > 3 is false,
		// and the list also names a rule that does not exist.
		assertFalse(instance.match(new Alarm(1, "cpu"), Arrays.asList("a", "b", "unknown")));
		try {
			// A String has no getLevel or getText, so the reflective lookup fails and is reported
			// as MatchException with the invalid-field message.
			instance.match("no getters", Arrays.asList("a"));
			fail();
		} catch (MatchException e) {
			assertEquals("无效的比较字段,请检查规则条件", e.getMessage());
		}
	}

	@Test
	public void conditionOperators() throws Exception {
		Alarm alarm = new Alarm(5, "disk full");
		// operator, a value it matches 5 with, a value it does not
		String[] intCases = { "OPITON_EQUAL 5 4", "OPTION_NOT_EQUAL 4 5", "OPITON_GREATER 4 5", "OPITON_GREATER_EQUAL 5 6",
				"OPTION_LESS 6 5", "OPTION_LESS_EQUAL 5 4" };
		for (String c : intCases) {
			String[] op = c.split(" ");
			assertTrue(c, new IntegerCondition("level", "L", op[1], OptionsEnum.valueOf(op[0])).compare(alarm));
			assertFalse(c, new IntegerCondition("level", "L", op[2], OptionsEnum.valueOf(op[0])).compare(alarm));
		}
		assertTrue(new StringCondition("text", "T", "disk full", OptionsEnum.OPITON_EQUAL).compare(alarm));
		assertTrue(new StringCondition("text", "T", "cpu", OptionsEnum.OPTION_NOT_EQUAL).compare(alarm));
		assertTrue(new StringCondition("text", "T", "full", OptionsEnum.OPTION_CONTAIN).compare(alarm));
		assertTrue(new StringCondition("text", "T", "cpu", OptionsEnum.OPTION_NOT_CONTAIN).compare(alarm));
		// Greater-than on a string condition does not match here.
		assertFalse(new StringCondition("text", "T", "x", OptionsEnum.OPITON_GREATER).compare(alarm));
	}

	@Test
	public void savesRemovesSyncsAndReloads() throws Exception {
		File rules = new File(folder.getRoot(), "rules");
		RuleOr c = new RuleOr("c", "written by code");
		c.setTemplate("alarm");
		c.addCondition(new IntegerCondition("level", "Level", "7", OptionsEnum.OPTION_LESS));
		c.setAction("com.example.Notify");
		instance.addRule(c);
		// Saving names the file after the rule: c becomes rules/c-rule.xml.
		assertTrue(new File(rules, "c-rule.xml").exists());
		instance.reload();
		// Reloading from disk and writing again must give the same XML as the rule in memory, so
		// toXML and the parser agree on every tag and attribute.
		assertEquals(xml(c), xml(instance.getRuleByName("c")));

		c.addCondition(new StringCondition("text", "Text", "cpu", OptionsEnum.OPITON_EQUAL));
		assertTrue(instance.updateRule(c));
		// getRuleXML reflects the update, including the added condition.
		assertTrue(instance.getRuleXML("c").contains("value=\"cpu\""));
		assertTrue(instance.delRule("c"));
		assertFalse(new File(rules, "c-rule.xml").exists());

		assertTrue(instance.getRuleXML("a").contains("name=\"a\""));
		// delRules removes both the file and the in-memory rule.
		assertTrue(instance.delRules(Collections.singletonList(instance.getRuleByName("a"))));
		assertFalse(new File(rules, "a-rule.xml").exists());
		assertNull(instance.getRuleByName("a"));

		// replace("'a'", "'d'") changes only name='a', since no other attribute value in RULE_A is
		// exactly a.
		instance.syncRule(RuleInstance.SYNC_TYPE_ADD, "d", new ByteArrayInputStream(RULE_A.replace("'a'", "'d'").getBytes()));
		assertTrue(new File(rules, "d-rule.xml").exists());
		// The update sync replaces d's content with b's or-rule.
		instance.syncRule(RuleInstance.SYNC_TYPE_UPDATE, "d", new ByteArrayInputStream(RULE_B.replace("'b'", "'d'").getBytes()));
		assertTrue(instance.getRuleXML("d").contains("logic=\"or\""));
		instance.syncRule(RuleInstance.SYNC_TYPE_DEL, "d", null);
		assertFalse(new File(rules, "d-rule.xml").exists());

		instance.reload();
		// Of a, b and the added c and d, only b is left after the deletes.
		assertEquals(1, instance.getAllRules().size());
	}

	@Test
	public void createsRulesFromXmlAndReportsFailedWrites() throws Exception {
		RuleManagerImpl manager = new RuleManagerImpl(folder.getRoot().getPath());
		assertEquals("d", manager.createRule("d", RULE_A.replace("'a'", "'d'")).getRuleName());
		assertTrue(new File(folder.getRoot(), "rules/d-rule.xml").exists());
		// RULE_B still carries name='b', and creating e from it returns null.
		assertNull(manager.createRule("e", new ByteArrayInputStream(RULE_B.getBytes())));

		File root = folder.newFolder("unwritable");
		// A plain file named rules takes the place of the rules directory, so writing any rule
		// fails.
		assertTrue(new File(root, "rules").createNewFile());
		manager = new RuleManagerImpl(root.getPath());
		RuleOr c = new RuleOr("c", "cannot be saved");
		c.setTemplate("alarm");
		try {
			manager.createRule(c);
			fail("an unsaved rule was created");
		} catch (RuleToXMLException e) {
			// The failed save leaves no rule c behind.
			assertNull(manager.getRuleByName("c"));
		}
		// updateRule reports the failed write as false instead of throwing.
		assertFalse(manager.updateRule(c));
		assertNull(manager.getRuleByName("c"));
	}

	@Test
	public void ruleLoaderKeepsItsParentAndSwitchesToTheLoaderOfItsObjects() throws Exception {
		ClassLoader parent = new URLClassLoader(new URL[0]);
		// create keeps the given parent loader.
		assertSame(parent, RuleLoader.create("a-rule.xml", parent).getParent());

		URL classes = Alarm.class.getProtectionDomain().getCodeSource().getLocation();
		// The assertions below expect the Alarm class loaded here, and so the alarm instance's
		// class, to belong to this loader.
		RuleLoader loader = new RuleLoader(new URL[] { classes }, null);
		Object alarm = loader.loadClass(Alarm.class.getName()).getConstructor(Integer.class, String.class)
				.newInstance(1, "x");
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		try {
			// setClassLoader switches the thread's context loader to the loader of the object's
			// class and returns true.
			assertTrue(RuleLoader.setClassLoader(alarm));
			assertSame(loader, Thread.currentThread().getContextClassLoader());
		} finally {
			// Restored so later tests on this thread keep their usual context loader.
			Thread.currentThread().setContextClassLoader(previous);
		}
	}

	private static void refused(String xml, Class<? extends XmlParseException> type) throws Exception {
		try {
			new RuleParser().parserRules(new ByteArrayInputStream(xml.getBytes()), new RuleManagerImpl("none"));
			fail(xml);
		} catch (XmlParseException e) {
			// The exact class is compared rather than a subtype, so each case pins down which
			// exception a failure raises.
			assertEquals(xml, type, e.getClass());
		}
	}

	@Test
	public void parseErrorsAreRefused() throws Exception {
		// The top rule lacks template.
		refused("<rule name='x' logic='and'/>", XmlAttrException.class);
		// xor is not one of and, or, not.
		refused("<rule name='x' logic='xor' template='t'/>", XmlAttrException.class);
		// A top-level rule without a name is refused.
		refused("<rule logic='and' template='t'/>", XmlAttrException.class);
		// An unknown condition type is reported as a tag error, not an attribute error.
		refused(RULE_A.replace("type='string'", "type='date'"), XmlTagException.class);
		// three is not a number for an int condition.
		refused(RULE_A.replace("value='3'", "value='three'"), XmlAttrException.class);
		// foo is not an allowed child of rule.
		refused(RULE_A.replace("<action", "<foo/><action"), XmlTagException.class);
		// Unclosed XML fails in the XML reader itself and gives the base XmlParseException.
		refused("<rule", XmlParseException.class);
	}
}
