package com.neusoft.mid.stubs;

import com.neusoft.mid.enzyme.service.BaseService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Stand-in for the cron task service (service-common-cronExpressionManager-cemService) of the
 * common-services module, which is not part of this project. It returns the task records
 * (TASK_ID, TASK_TYPE, EXCUTE_TIME, TASK_PARA, TASK_STATUS) read from a JSON file.
 */
public class CronTaskService implements BaseService {

	private String file;

	@Override
	public Object execute(Map<String, Object> params) throws Exception {
		List<Map<String, String>> tasks = new ObjectMapper().readValue(new File(file),
				new TypeReference<List<Map<String, String>>>() {
				});
		return tasks;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
