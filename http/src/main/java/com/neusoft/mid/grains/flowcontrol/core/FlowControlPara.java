/*
 * Holds the two flow-control settings that InfoProcesswithmodule reads. At most flowLimit requests
 * pass in each window of interval seconds.
 */
package com.neusoft.mid.grains.flowcontrol.core;

/**
 * 流控参数: interval秒内最多接受flowLimit次请求.
 */
public class FlowControlPara {
	/**
	 * 流控的次数
	 */
	private int flowLimit;
	/**
	 * 流控的时间(秒)
	 */
	private int interval;

	public int getFlowLimit() {
		return flowLimit;
	}

	public void setFlowLimit(int flowLimit) {
		this.flowLimit = flowLimit;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
