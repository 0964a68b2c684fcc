/*
 * Counts requests in fixed windows of interval seconds and reports when a window holds more than
 * flowLimit. process is synchronized, so concurrent callers share one count and one window start.
 */
package com.neusoft.mid.grains.flowcontrol.service;

import com.neusoft.mid.grains.flowcontrol.core.FlowControlPara;

/**
 * 按模块计数请求: 每个interval为一个时间段，段内第flowLimit次之后的请求需要流控.
 */
public class InfoProcesswithmodule {
	/**
	 * 流控参数
	 */
	private FlowControlPara flowControlPara;
	/**
	 * 当前时间段的开始时间(毫秒)
	 */
	private long periodStart = 0;
	/**
	 * 当前时间段内的请求次数
	 */
	private int count = 0;

	public void setFlowControlPara(FlowControlPara flowControlPara) {
		this.flowControlPara = flowControlPara;
	}

	/**
	 * 记录一次请求
	 * 
	 * @return 本次请求超过流控次数时返回true
	 */
	synchronized boolean process() {
		long now = System.currentTimeMillis();
		// With interval 10 and flowLimit 3, four calls inside 10 s return false, false, false,
		// true. A call 10000 ms or more after periodStart starts a new window at count 1.
		// periodStart begins at 0, so the first call always opens a window.
		if (now - periodStart >= flowControlPara.getInterval() * 1000L) {
			periodStart = now;
			count = 0;
		}
		count++;
		return count > flowControlPara.getFlowLimit();
	}
}
