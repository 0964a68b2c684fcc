/*
 * Partial ModuleProperty for tests: it supplies settable flow, instance and product ids with fixed
 * defaults and a MockModuleContext, leaving property lookup and the read methods to subclasses.
 */
package com.neusoft.mid.iamp.api.mockObjects;

import com.neusoft.mid.iamp.api.ModuleContext;
import com.neusoft.mid.iamp.api.ModuleProperty;

public abstract class MockModuleProperty implements ModuleProperty {

    private String flowId = "flowid";
    private String instanceId = "instanceID";
    private String productId = "productID";
    private MockModuleContext moduleContext = new MockModuleContext();

    /** 设置流程ID */
    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    /** 设置流程实例ID */
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /** 设置工程ID */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** 设置模块上下文 */
    public void setModuleContext(MockModuleContext moduleContext) {
        this.moduleContext = moduleContext;
    }

    /** 获取流任务id */
    public String getFlowId() {
        return this.flowId;
    }

    /** 获取流任务实例id */
    public String getInstanceId() {
        return this.instanceId;
    }

    /** 获取工程id */
    public String getProductId() {
        return this.productId;
    }

    /** 获取模块上下文 */
    public ModuleContext getModuleContext() {
        return this.moduleContext;
    }
}
