/*
 * Runs every ILoader in the injected list in list order and logs each one's start and finish. A
 * loader that throws LoderException is logged with its class and counted, and the rest still run.
 */
package com.neusoft.mid.enzyme.loader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoaderManager {
    private List<ILoader> unityList = new ArrayList<ILoader>();
    private final Log log = LogFactory.getLog(getClass());

    /**
     * Returns the number of loaders that threw LoderException. For example, 5 loaders with 2
     * failures log "3 loaded, 2 failed" and return 2. Unchecked exceptions are not caught, so they
     * end the loop early.
     */
    public int init() {
        int errorNum = 0;
        for (int i = 0; i < unityList.size(); i++) {
            ILoader im = unityList.get(i);
            try {
                log.info("统一管理bean开始，bean为:" + im);
                im.load();
                log.info("统一管理bean完成，bean为:" + im);
            } catch (LoderException e) {
                log.info("统一管理bean的类名:" + im.getClass());
                log.error("统一管理bean发生异常", e);
                errorNum++;
            }
        }
        log.info("加载成功" + (unityList.size() - errorNum) + "个类,加载失败" +
                errorNum + "个类");

        return errorNum;
    }

    public List<ILoader> getUnityList() {
        return unityList;
    }

    /**
     * The given list is stored as is, so later changes to it affect what init runs.
     */
    public void setUnityList(List<ILoader> unityList) {
        this.unityList = unityList;
    }
}
