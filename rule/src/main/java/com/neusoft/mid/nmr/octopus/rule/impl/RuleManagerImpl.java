/*
 * Keeps rules in memory by name and mirrors them as pretty-printed XML files named <name>-rule.xml
 * in the rules folder under a root path. The constructor and reload scan that folder and hand each
 * matching file to a RuleParser together with this manager, so parsing can register rules through
 * the manager's own methods. Adding, updating or creating a rule from a Rule or stream writes its
 * file and records it in ruleXmls. Removing a rule drops both map entries and deletes the tracked
 * file. The two maps are plain HashMaps with no locking.
 */
package com.neusoft.mid.nmr.octopus.rule.impl;

import com.neusoft.mid.nmr.octopus.rule.Condition;
import com.neusoft.mid.nmr.octopus.rule.Rule;
import com.neusoft.mid.nmr.octopus.rule.RuleManager;
import com.neusoft.mid.nmr.octopus.rule.exception.RuleLoaderException;
import com.neusoft.mid.nmr.octopus.rule.exception.RuleToXMLException;
import com.neusoft.mid.nmr.octopus.rule.object.RuleAnd;
import com.neusoft.mid.nmr.octopus.rule.xml.RuleParser;
import com.neusoft.mid.nmr.octopus.rule.xml.XmlParseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class RuleManagerImpl implements RuleManager {
    private static final Logger log = Logger.getLogger(RuleManagerImpl.class);
    private static final String RULE_DIR = "rules";
    /**
     * Rules by name. Parsing and loadRule(String, Rule) also fill it, and neither writes a file.
     */
    private Map<String, Rule> rules = new HashMap<String, Rule>();
    /**
     * Keyed by the bare rule name, for example "a" for "a-rule.xml", both at startup loading and
     * in writeXml.
     */
    private Map<String, File> ruleXmls=new HashMap<String,File>();
    /**
     * Root folder. Rule files live in its rules subfolder, which is read at startup and on reload
     * and written by writeXml.
     */
    private String rootPath;

    public RuleManagerImpl(String path) {
        this.rootPath=path;
        // Loading happens here. A missing or non-folder rules path leaves both maps empty and
        // raises no error.
        registerRule(path);
    }

    private void registerRule(String path) {
        File dir = new File(path, RULE_DIR);
        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        File[] rules = listRules(dir);
        for (int j = 0; j < rules.length; j++) {
            String name = rules[j].getName();
            // Only names ending in -rule.xml are read. A file that fails to parse is printed and
            // skipped, is not tracked in ruleXmls, and the scan goes on.
            if (isLoadableRuleName(name)) {
                try {
                    this.loadRule(rules[j].getAbsolutePath());
                    this.ruleXmls.put(RuleTemplateManagerImpl.getNameFromFile(name), rules[j]);
                } catch (XmlParseException e) {
                    e.printStackTrace();
                } catch (RuleLoaderException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private File[] listRules(File dir) {
        File[] rules = dir.listFiles();
        return rules;
    }

    public boolean isLoadableRuleName(String name) {
        if (!name.endsWith("-rule.xml")) {
            return false;
        }
        return true;
    }

    

    /**
     * Opens the file, parses it into this manager and closes the stream in finally. A missing file
     * is only printed, and a failure on close is ignored.
     */
    private void loadRule(String rulePath) throws XmlParseException,
            RuleLoaderException {
        InputStream is = null;
        try {
            is = new FileInputStream(new File(rulePath));
            if (is != null) {
                RuleParser parser = new RuleParser();
                parser.parserRules(is, this);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally{
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * Parses a caller-supplied stream without closing it, so the caller keeps ownership. ruleName
     * plays no part in parsing.
     */
    private void loadRule(String ruleName,InputStream is) throws XmlParseException,
            RuleLoaderException {
              if (is != null) {
                RuleParser parser = new RuleParser();
                parser.parserRules(is,this);
            }
    }

    @Override
    public Rule createRule(String ruleName, String type) {
        Rule r=null;
        // Type "1" builds an empty AND rule. Any other value is read as the rule's XML definition,
        // and a null type throws.
        if(type.equals("1")){
           // The new RuleAnd is not put in the map or written to disk here.
           r=new RuleAnd(ruleName);
        } else {
           r=createRule(ruleName, new ByteArrayInputStream(type.getBytes(Charset.forName("UTF-8"))));
        }
        return r;
    }

    @Override
    public Rule createRule(String ruleName, InputStream is) {
        try {
            // The lookup after parsing finds a rule only if parsing registered one under exactly
            // ruleName, and that rule is then written to <ruleName>-rule.xml. Any parse, load or
            // write failure is printed and yields null, and a rule registered before a failed
            // write stays in the map.
            this.loadRule(ruleName, is);
            Rule rule = this.rules.get(ruleName);
            if (rule != null) {
                writeXml(ruleName,rule);
            }
            return rule;
        } catch (XmlParseException e) {
            e.printStackTrace();
        } catch (RuleLoaderException e) {
            e.printStackTrace();
        } catch (RuleToXMLException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Rule createRule(String ruleName, List<Condition> conditions,
            String type) {
        return null;
    }

    @Override
    public List<Condition> getConditionsByName(String ruleName) {
        // Expects ruleName to be registered, and returns whatever the stored rule's getConditions
        // gives.
        Rule r = this.rules.get(ruleName);
        return r.getConditions();
    }

    @Override
    public List<Condition> getConditionsByRule(Rule rule) {
        // Looks up by the given rule's name, so the stored rule's conditions are returned even
        // when rule is a different object.
        Rule r = this.rules.get(rule.getRuleName());
        return r.getConditions();
    }

    @Override
    public List<Condition> getAllConditions() {
        return null;
    }

    @Override
    public List<Rule> getAllRules() {
        return this.getRuleList();
    }

    @Override
    public Rule getRuleByName(String ruleName) {
        return this.rules.get(ruleName);
    }

    @Override
    public boolean updateRule(Rule rule) {
        // The map is updated before the write. If writing fails, the previous rule is put back and
        // false is returned.
        Rule previousRule = this.rules.put(rule.getRuleName(), rule);
        try {
            this.writeXml(rule);
        } catch (RuleToXMLException e) {
            if (previousRule == null) {
                this.rules.remove(rule.getRuleName());
            } else {
                this.rules.put(rule.getRuleName(), previousRule);
            }
            return false;
        }
        // Worked case: updating an existing "a" that writes fine returns true. A new "x" that
        // writes fine returns false, yet it stays stored and on disk.
        return previousRule != null;
    }

    @Override
    public boolean removeRule(Rule rule) {
        // The result reports only whether a rule was in memory. The file is deleted only if
        // ruleXmls tracked it, and a failed delete is not reported.
        Rule previousRule = this.rules.remove(rule.getRuleName());
        File ruleXml=this.ruleXmls.remove(rule.getRuleName());
        if(ruleXml!=null)
            ruleXml.delete();
        return previousRule != null;
    }

    @Override
    public boolean removeRule(String ruleName) {
        Rule rule=this.rules.remove(ruleName);
        File ruleXml=this.ruleXmls.remove(ruleName);//remove  rule xml object
        if(ruleXml!=null)
            ruleXml.delete(); //delete rule xml file.
        return rule!=null;
    }

    @Override
    public Rule createRule(Rule rule) throws RuleToXMLException {
        // Writing comes first, so a RuleToXMLException leaves the map unchanged. The return is the
        // rule previously stored under that name, or null.
        this.writeXml(rule);
        return this.rules.put(rule.getRuleName(), rule);
    }

    @Override
    public Rule match(Rule rule) {
        return null;
    }

    @Override
    public List<Rule> getRulesByIndex(int begin, int end) {
        List<Rule> ls=getRuleList();
        List<Rule> result=new ArrayList<Rule>();
        // No bounds check. If end passes the rule count, get throws IndexOutOfBoundsException. The
        // order follows HashMap iteration, so it can change after any insert.
        for(int i=begin;i<end;i++){
            result.add(ls.get(i));
        }
        return result;
        
    }

    @Override
    public List<Rule> getRulesByNames(List<String> ruleNames) {
        List<Rule> result=new ArrayList<Rule>();
        // Unknown names are skipped. The order follows ruleNames, and a repeated name yields the
        // rule twice.
        for(String name:ruleNames){
            if(this.rules.get(name)==null)
            continue;
            result.add(rules.get(name));
        }
        return result;
    }

    @Override
    public void addRule(String ruleName, Rule rule) throws RuleToXMLException {
        // The file takes its name from rule.getRuleName() while the map key is ruleName, so the
        // two can differ. A failed write leaves the map untouched.
        this.writeXml(rule);
        this.rules.put(ruleName, rule);
    }

    @Override
    public void loadRule(String ruleName, Rule rule) {
        // Memory only: no file is written or tracked, so reload drops a rule stored only this way.
        this.rules.put(ruleName, rule);

    }

    @Override
    public void reload() {
        // Both maps are cleared before the rescan, so rules held only in memory are lost and files
        // that no longer parse drop out.
        this.rules.clear();
        this.ruleXmls.clear();
        this.registerRule(this.rootPath);
    }

    /**
     * The file is named after the rule, as "rules/<name>-rule.xml" under the root path. An
     * existing file is overwritten. I/O errors are thrown as RuleToXMLException, and the file is
     * tracked only after a full write.
     */
    private void writeXml(Rule rule) throws RuleToXMLException {
        Document doc = new Document();
        // toXML runs before the try, so its own failures are not wrapped in RuleToXMLException.
        rule.toXML(doc);
        FileOutputStream fOs=null;
        XMLOutputter out = null;
        File ruleXml = null;
        try {
             ruleXml = new File(this.rootPath+File.separator+RULE_DIR, rule.getRuleName()+"-rule.xml");
            // Missing parent folders are created first, otherwise opening the stream would fail.
            this.mkdir(ruleXml);
            fOs = new FileOutputStream(ruleXml);
            out = new XMLOutputter();
            Format format=Format.getPrettyFormat();
            out.setFormat(format);
            out.output(doc, fOs);
             
            this.ruleXmls.put(rule.getRuleName(), ruleXml);
        } catch (IOException e) {
            throw new RuleToXMLException("failed to write rule file " + ruleXml, e);
        } finally {
            if(fOs!=null){
               try {
                fOs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            }
                
        }
    }
    /**
     * Same steps as writeXml(Rule), but it names the file and the ruleXmls key after ruleName and
     * runs toXML inside the try.
     */
    private void writeXml(String ruleName,Rule rule) throws RuleToXMLException {
        Document doc = new Document();
        FileOutputStream fOs=null;
        XMLOutputter out=null;
        File ruleXml =null;
        try {
            rule.toXML(doc);
            ruleXml = new File(this.rootPath+File.separator+RULE_DIR, ruleName+"-rule.xml");
            this.mkdir(ruleXml);
            fOs = new FileOutputStream(ruleXml);
            out = new XMLOutputter();
            Format format=Format.getPrettyFormat();
            out.setFormat(format);
            out.output(doc, fOs);
             
            this.ruleXmls.put(ruleName, ruleXml);
        } catch (IOException e) {
            throw new RuleToXMLException("failed to write rule file " + ruleXml, e);
        } finally {
            if(fOs!=null){
               try {
                fOs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            }
                
        }
    }

    /* (non-Javadoc)
     * @see com.neusoft.mid.nmr.octopus.rule.RuleManager#getRuleFile(java.lang.String)
     */
    @Override
    public File getRuleFile(String ruleName) {
        // Null when no file is tracked, for example for a rule added only through loadRule(String,
        // Rule).
        return this.ruleXmls.get(ruleName);
    }
    /**
     * get all rules in map'rules to list.
     */
    private List<Rule> getRuleList(){
        // A fresh list each call, in HashMap order, so callers can change it without touching the
        // map.
        List<Rule> list=new ArrayList<Rule>();
        Set<Map.Entry<String,Rule>> set=this.rules.entrySet();
        for(Map.Entry<String,Rule> entry:set){
            list.add(entry.getValue());
        }
        return list;
    }
    /**
     * Creates missing ancestors from the top down by recursing before each mkdir, and ignores the
     * mkdir results. Example: for /r/rules/a-rule.xml with /r present, the parent /r/rules is
     * missing, the recursive call finds /r and returns, and then /r/rules is created. If the
     * parent exists but is a file, it returns and the later open fails with an IOException.
     */
    private void mkdir(File file) {  
        File parent = file.getParentFile();  
        if(log.isDebugEnabled()){
            log.debug("parent's dir is "+parent.getAbsolutePath());  
        }
        if(parent.exists()){  
            if(log.isDebugEnabled()){
                log.debug("parent.exists is true");  
            }
            if(!parent.isDirectory()){  
                if(log.isDebugEnabled()){
                    log.debug("parent is not Dir");  
                }
                return;  
            }  
        }else{ 
            if(log.isDebugEnabled()){
                log.debug("mkdir parent that is "+parent.getAbsolutePath());  
            }
            mkdir(parent);  
            parent.mkdir();  
        }  
    }  


}
