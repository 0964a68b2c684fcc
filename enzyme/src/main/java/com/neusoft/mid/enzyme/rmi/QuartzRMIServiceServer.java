/*
 * Server side of the remote task service. Each method hands its map to the matching QuzrtzUtil
 * call along with the injected QuzrtzManager. Any failure is logged in full here and replaced by a
 * RemoteException that carries only a fixed message.
 */
package com.neusoft.mid.enzyme.rmi;

import com.neusoft.mid.enzyme.quartz.web.util.QuzrtzUtil;
import com.neusoft.mid.enzyme.quzrtz.QuzrtzManager;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QuartzRMIServiceServer implements QuartzRMIService {
	private final Log log = LogFactory.getLog(getClass());
	private QuzrtzManager quzrtzManager;

	/**
	 * The constructor only logs. The manager must be set through setQuzrtzManager before any
	 * remote call arrives.
	 */
	public QuartzRMIServiceServer() throws RemoteException {
		log.info("Quartz RMI Service Server init");
	}
	
	@Override
	public void addTask(Map<String, String> cron) throws RemoteException {
		try {
			QuzrtzUtil.addTask(quzrtzManager, cron);
		} catch (Exception e) {
			log.error("QuartzRMIServiceServer addTask error", e);
			// The original exception is not attached as the cause, so the remote caller gets only
			// this message and the details stay in the server log.
			throw new RemoteException("任务管理RMI服务:添加任务异常");
		}
	}

	@Override
	public void editTask(Map<String, String> cron) throws RemoteException {
		try {
			QuzrtzUtil.editTask(quzrtzManager, cron);
		} catch (Exception e) {
			log.error("QuartzRMIServiceServer editTask error", e);
			throw new RemoteException("任务管理RMI服务:修改任务异常");
		}
	}

	@Override
	public void deleteTask(Map<String, String> cron) throws RemoteException {
		try {
			QuzrtzUtil.deleteTask(quzrtzManager, cron);
		} catch (Exception e) {
			log.error("QuartzRMIServiceServer deleteTask error", e);
			throw new RemoteException("任务管理RMI服务:删除任务异常");
		}
	}

	public QuzrtzManager getQuzrtzManager() {
		return quzrtzManager;
	}

	public void setQuzrtzManager(QuzrtzManager quzrtzManager) {
		this.quzrtzManager = quzrtzManager;
	}
}
