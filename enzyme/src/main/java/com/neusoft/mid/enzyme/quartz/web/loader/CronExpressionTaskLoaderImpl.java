/*
 * At startup, fetches task rows from a named service and schedules, through QuzrtzUtil.addTask,
 * each row whose TASK_STATUS is "0". Both collaborators come in through setters and must be set
 * before load runs.
 */
package com.neusoft.mid.enzyme.quartz.web.loader;

import com.neusoft.mid.enzyme.loader.ILoader;
import com.neusoft.mid.enzyme.loader.LoderException;
import com.neusoft.mid.enzyme.quartz.web.util.QuzrtzUtil;
import com.neusoft.mid.enzyme.quzrtz.QuzrtzManager;
import com.neusoft.mid.enzyme.service.ServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//加载配置的定时任务
public class CronExpressionTaskLoaderImpl implements ILoader {
	private ServiceManager serviceManager = null;
	private QuzrtzManager quzrtzManager=null;

	@Override
	public void load() throws LoderException {
		try{
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The service result is cast unchecked to a list of string maps. A result of another
			// shape fails once its elements are read, and the catch below wraps that failure.
			List<Map<String, String>> cronList = (List<Map<String, String>>)serviceManager.invokeService(
					"service-common-cronExpressionManager-cemService", params);
			for(int i =0;i<cronList.size();i++){
				Map<String, String> cron = cronList.get(i);
				String status = cron.get("TASK_STATUS");
				// Rows with any other status, or with no status, are skipped.
				if("0".equals(status)){
					QuzrtzUtil.addTask(quzrtzManager, cron);
				}
			}
		}catch(Exception e){
			// Any exception, including one from a single bad row, is wrapped here, so no row after
			// the failing one is scheduled.
			throw new LoderException(e);
		}
	}

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	public void setServiceManager(ServiceManager manager) {
		this.serviceManager = manager;
	}

	public QuzrtzManager getQuzrtzManager() {
		return quzrtzManager;
	}

	public void setQuzrtzManager(QuzrtzManager quzrtzManager) {
		this.quzrtzManager = quzrtzManager;
	}
	
	
}
