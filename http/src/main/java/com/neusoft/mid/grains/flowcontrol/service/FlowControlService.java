/*
 * Answers once per request whether that request must be throttled. It passes the call to the
 * shared InfoProcesswithmodule counter, which must be set first.
 */
package com.neusoft.mid.grains.flowcontrol.service;

/**
 * 流控服务，HttpRecvServlet在每次请求时询问是否需要流控.
 */
public class FlowControlService {
	/**
	 * 请求计数处理
	 */
	private InfoProcesswithmodule infoProcess;

	public void setInfoProcess(InfoProcesswithmodule infoProcess) {
		this.infoProcess = infoProcess;
	}

	/**
	 * 计入本次请求
	 * 
	 * @return 当前时间段内请求超过流控次数时返回true
	 */
	public boolean needControl() {
		return infoProcess.process();
	}
}
