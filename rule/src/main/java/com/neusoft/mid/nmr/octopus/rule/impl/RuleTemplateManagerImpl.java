/*
 * Loads rule templates from the templates folder under a path and keys each one by the template's
 * own name. For every file ending in -rule.jar or -rule.xml it builds a RuleLoader from the file
 * path and this class's loader, passes that loader to the static RuleLoader.setClassLoader, then
 * asks RuleTemplate.getInstance for the template. The no-argument constructor loads nothing and
 * leaves path null.
 */
package com.neusoft.mid.nmr.octopus.rule.impl;

import com.neusoft.mid.nmr.octopus.rule.RuleLoader;
import com.neusoft.mid.nmr.octopus.rule.RuleTemplate;
import com.neusoft.mid.nmr.octopus.rule.RuleTemplateManager;
import com.neusoft.mid.nmr.octopus.rule.exception.RuleLoaderException;
import com.neusoft.mid.nmr.octopus.rule.xml.XmlParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RuleTemplateManagerImpl implements RuleTemplateManager {
	private static final String TEMPLATE_DIR="templates";
	
	private String path;
	private Map<String, RuleTemplate> templates = new HashMap<String, RuleTemplate>();

	public RuleTemplateManagerImpl() {
		templates = new HashMap<String, RuleTemplate>();
	}
	public RuleTemplateManagerImpl(String path){
	    this.path=path;
		templates = new HashMap<String, RuleTemplate>();
		// Loading happens in the constructor, and init does nothing.
		this.registerRuleJar(this.path);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.neusoft.mid.nmr.octopus.rule.RuleTemplateManager#getTemplateByName
	 * (java.lang.String)
	 */
	@Override
	public RuleTemplate getTemplateByName(String name) {
		return templates.get(name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.neusoft.mid.nmr.octopus.rule.RuleTemplateManager#getAllTemplate()
	 */
	@Override
	public List<RuleTemplate> getAllTemplate() {
		// A new list in HashMap order on each call.
		List<RuleTemplate> rt = new ArrayList<RuleTemplate>();
		Iterator<Map.Entry<String, RuleTemplate>> it = templates.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, RuleTemplate> e = it.next();
			rt.add(e.getValue());
		}
		return rt;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.mid.nmr.octopus.rule.RuleTemplateManager#init()
	 */
	@Override
	public void init() {
	}
	
    private void registerRuleJar(String path) {
        File dir = new File(path,TEMPLATE_DIR);
        if (!dir.exists()) {
            // A missing folder is reported on standard output. A path that is not a folder returns
            // silently.
            System.out.println("register rules: "+dir+" does not exist");
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        File[] rules = listRules(dir);
        for (int j = 0; j < rules.length; j++) {
            String name = rules[j].getName();
            // A file that fails to load is printed and skipped, and the scan continues.
            if (isLoadableRuleName(name)) {
                try {
                   this.registerRuleJar(rules[j].getAbsolutePath(),null);
                } catch (XmlParseException e) {
                    e.printStackTrace();
                } catch (RuleLoaderException e) {
                    e.printStackTrace();
                }
            }

        }
    }    
    /**
     * Takes the text before the first "-rule." in the bare file name: "/t/a-rule.jar" gives "a",
     * and "b.xml" gives null.
     */
    public static String getNameFromFile(String file) {
        String name = new File(file).getName();
        int ix = name.indexOf("-rule.");
        if (ix != -1)
            return name.substring(0, ix);
        return null;
  }
	public RuleTemplate registerRuleJar(String jarName,ClassLoader resourceLoader) throws XmlParseException, RuleLoaderException {
		getNameFromFile(jarName);
        RuleLoader loader = RuleLoader.create(jarName, getClass().getClassLoader());
        RuleLoader.setClassLoader(loader);

        // Template data is read through resourceLoader when one is given, else through the new
        // RuleLoader. The startup scan passes null.
        ClassLoader dataLoader;
        if(resourceLoader != null)
            dataLoader = resourceLoader;
        else
            dataLoader = loader;
        RuleTemplate template = RuleTemplate.getInstance(this, jarName, dataLoader);
        // Keyed by template.getName() rather than the file name, so when two files yield the same
        // template name only the last one is kept.
        templates.put(template.getName(), template);
        return template;
    }    

    private File[] listRules(File dir) {
        File[] plugins = dir.listFiles();
        return plugins;
    }
    public boolean isLoadableRuleName(String name) {
        if (!name.endsWith("-rule.jar") && !name.endsWith("-rule.xml"))
            return false;
        return true;
    }
}
