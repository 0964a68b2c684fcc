package com.neusoft.mid.iamp.logger;

import com.neusoft.mid.iamp.api.ModuleProperty;

import org.apache.log4j.Logger;

/**
 * Module中Logger的封装。
 *
 */
public final class ModuleLogger extends LogService {
    /**
     * module id
     */
    private final String moduleID;

    /**
     * 构造函数
     * @param log
     *            logger实例
     * @param moduleId
     *            modile的id
     */
    protected ModuleLogger(Logger log, String moduleId) {
        super(log);
        this.moduleID = moduleId;
    }

    /**
     * 获取logger方法
     * @param clazz
     *            当前class，以完成全限定类名作为logger名称
     * @param moduleId
     *            module的id
     * @return ModuleLogger实例
     */
    @SuppressWarnings("unchecked")
    public static ModuleLogger getLogger(Class clazz, String moduleId) {
        return new ModuleLogger(Logger.getLogger(clazz.getName()), moduleId);
    }

    /**
     * 获取logger方法
     * @param name logger名称
     * @param moduleId module的id
     * @return ModuleLogger实例
     */
    public static ModuleLogger getLogger(String name, String moduleId) {
        return new ModuleLogger(Logger.getLogger(name), moduleId);
    }

    /**
     * fatal信息
     * @param errorCode 错误代码
     * @param message 输出信息
     * @param property ModuleProperty实例
     * @param t 异常
     */
    public void fatal(StatusCode errorCode, String message, ModuleProperty property, Throwable t) {
        // The code prefix goes before the module-formatted text, so the output reads "[code]" and
        // then the formatted module line.
        internalLogger.fatal(LEFT_BRACKET + errorCode + RIGHT_BRACKET + outLog(message, property), t);
    }

    /**
     * fatal信息
     * @param errorCode 错误代码
     * @param message 输出信息
     * @param property ModuleProperty实例
     */
    public void fatal(StatusCode errorCode, String message, ModuleProperty property) {
        internalLogger.fatal(LEFT_BRACKET + errorCode + RIGHT_BRACKET + outLog(message, property));
    }

    /**
     * error 信息
     * @param errorCode 错误代码
     * @param property ModuleProperty实例
     * @param message 输出信息
     */
    public void error(StatusCode errorCode, String message, ModuleProperty property) {
        internalLogger.error(LEFT_BRACKET + errorCode + RIGHT_BRACKET + outLog(message, property));
    }

    /**
     * error 信息
     * @param errorCode 错误代码
     * @param property ModuleProperty实例
     * @param message 输出信息
     * @param t 异常
     */
    public void error(StatusCode errorCode, String message, ModuleProperty property, Throwable t) {
        internalLogger.error(LEFT_BRACKET + errorCode + RIGHT_BRACKET + outLog(message, property), t);
    }

    /**
     * warn 方法
     * @param errorCode 错误代码
     * @param property ModuleProperty实例
     * @param message 输出信息
     */
    public void warn(StatusCode errorCode, String message, ModuleProperty property) {
        internalLogger.warn(LEFT_BRACKET + errorCode + RIGHT_BRACKET + outLog(message, property));
    }

    /**
     * warn 方法
     * @param errorCode 错误代码
     * @param message 输出信息
     * @param property ModuleProperty实例
     * @param t 异常
     */
    public void warn(StatusCode errorCode, String message, ModuleProperty property, Throwable t) {
        internalLogger.warn(LEFT_BRACKET + errorCode + RIGHT_BRACKET + outLog(message, property), t);
    }

    /**
     * info信息打印
     * @param message 输出信息
     * @param property ModuleProperty实例
     * @param t 异常
     */
    public void info(Object message, ModuleProperty property, Throwable t) {
        // message.toString() throws when message is null.
        internalLogger.info(outLog(message.toString(), property), t);
    }

    /**
     * info信息打印
     * @param message 输出信息
     * @param property ModuleProperty实例
     */
    public void info(String message, ModuleProperty property) {
        internalLogger.info(outLog(message, property));
    }

    /**
     * debug信息打印
     * @param message 输出信息
     * @param property ModuleProperty实例
     */
    public void debug(String message, ModuleProperty property) {
        internalLogger.debug(outLog(message, property));
    }
    
    /**
     * 输出Log
     * @param message 输出信息
     * @param property ModuleProperty实例
     * @return 格式化的字符串
     */
    private String outLog(String message, ModuleProperty property) {
        // The module ID is fixed at creation, while the flow and instance IDs come from the
        // property on each call; a null property throws NullPointerException.
        return LogMessageFormatter.formatModuleMsg(property.getFlowId(), this.moduleID, property.getInstanceId(), message);
    }

}
