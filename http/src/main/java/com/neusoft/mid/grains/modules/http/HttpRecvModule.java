/*
 * Receives data over HTTP by registering a servlet with the HttpService taken from the services
 * map. init checks that urlPattern is 1 to 128 characters and stores property and context. It then
 * calls propertyAndRegister, whose initPara reads interval and limit, validates the pair and
 * builds a new HttpRecvServlet; registerHttpServlet registers that servlet under the pattern.
 * propertyChanged builds a replacement, unregisters the previous servlet and registers the new
 * one, while stop unregisters the current servlet. The servlet copies property and moduleContext
 * when created, so those fields must be set before initPara runs.
 */
package com.neusoft.mid.grains.modules.http;

import com.neusoft.mid.iamp.api.DataSourceModule;
import com.neusoft.mid.iamp.api.ModuleContext;
import com.neusoft.mid.iamp.api.ModuleProperty;
import com.neusoft.mid.iamp.api.PropertyFormatException;
import com.neusoft.mid.iamp.api.PropertyNotExistException;
import com.neusoft.mid.iamp.api.RuntimeContext;
import com.neusoft.mid.iamp.logger.ModuleLogger;
import com.neusoft.mid.iamp.service.HttpService;
import com.neusoft.mid.iamp.service.Services;

import java.util.Map;

/**
 * HTTP接收模块
 * 
 *
 */
public class HttpRecvModule implements DataSourceModule {

	/**
	 * 序列号ID
	 */
	private static final long serialVersionUID = 101L;
	
	/**
	 * 组件ID
	 */
	public static final String MODULE_ID = "GRAINS_HTTP_RECV20101218_001";

	/**
	 * 商品名称正则表达式属性名称
	 */
	public static final String PROPERTY_URL_PATTERN = "urlPattern";

        /**
         * 流控的访问次数名称
         */
        public static final String PROPERTY_FLOW_LIMIT = "limit";

        /**
         * 流控的时间名称
         */
        public static final String PROPERTY_FLOW_INTERVAL = "interval";
        
	/**
	 * 商品名称正则表达式属性校验最小长度
	 */
	private static final int PRODUCT_PATTERN_MIN_LEN = 1;

	/**
	 * 商品名称正则表达式属性校验最大长度
	 */
	private static final int PRODUCT_PATTERN_MAX_LEN = 128;

	/**
	 * 日志接口实例
	 */
	private static ModuleLogger logger = ModuleLogger.getLogger(HttpRecvModule.class, MODULE_ID);
	
	/**
	 * 模块配置
	 */
	private ModuleProperty property;

	/**
	 * 组件上下文对象
	 */
	private ModuleContext moduleContext;

	/**
	 * http服务对象
	 */
	private HttpService httpService;

        /**
         * HTTP接收对象
         */
        private HttpRecvServlet httpRecvServlet;

        /**
         * HTTP接收对象
         */
        private HttpRecvServlet httpRecvServletOld;
        
	/**
	 * 商品名称正则表达式
	 */
	private String mpProductpattern;
	
        /**
         * 模块标识
         */
	public String getModuleId() {
		return MODULE_ID;
	}

	/**
	 * 初始化组件的参数信息,如果有错误会抛出异常，
	 * 
	 */
	private boolean initPara(ModuleProperty moduleProperty)
			throws PropertyNotExistException {
            
                int intervalTemp;
                int limitTemp;

    	        // Both values are read before any check; a missing or non-integer value fails this
    	        // step before a servlet is built, so httpRecvServlet keeps its current instance.
    	        try {
    	            intervalTemp = moduleProperty.readInteger(PROPERTY_FLOW_INTERVAL);
    	            limitTemp = moduleProperty.readInteger(PROPERTY_FLOW_LIMIT);
                } catch (PropertyNotExistException e) {
                    logger.error(HttpModuleCode.INIT_FAILED, "无法获取组件属性" + e.getKey()+ ",属性修改失败，属性值无效", moduleProperty);
                    return false;
                } catch (PropertyFormatException e) {
                    logger.error(HttpModuleCode.INIT_FAILED, "无法获取组件属性" + e.getKey()+ ",属性修改失败，属性值无效", moduleProperty);
                    return false;
                }
                
                // 如果流量控制时间段不为空的话，必须配置访问次数
                if (intervalTemp > 0) {
                    // Interval and limit must be set together: interval 60 with limit 0 is
                    // rejected, interval 0 with limit 10 is rejected below, and 0 with 0 passes
                    // and yields a servlet with flow control off.
                    if (limitTemp == 0) {
                        logger.error(HttpModuleCode.INIT_FAILED, "流量控制——时间段为空，属性值无效", moduleProperty);
                        return false;
                    }
                } else if (limitTemp > 0) {
                    logger.error(HttpModuleCode.INIT_FAILED, "流量控制——访问次数为空，属性值无效", moduleProperty);
                    return false;
                }
		
                // 创建servlet
                createServlet(intervalTemp, limitTemp);
                
		// Reaching here means httpRecvServlet now holds a new servlet that is not yet registered.
		return true;
	}

	/**
	 * 初始化模块实例,包含模块的参数,或其他资源的初始化. 当模块开始运行时,需要将在模块编排器设计的组件属性传入该方法
	 * 
	 * @param services
	 *            服务的引用
	 * @param moduleProperty
	 *            模块的组建属性
	 */
	public boolean init(Map<Services, Object> services, ModuleProperty moduleProperty) {
		if(logger.isInfoEnable()) {
			logger.info("HTTP接收信息初始化开始", moduleProperty);
		}
		
		boolean result;
		// Without the HTTP service there is nothing to register the servlet with, so init stops
		// before setting any field.
		if (!services.containsKey(Services.HTTP_SERVICE)) {
			logger.error(HttpModuleCode.INIT_FAILED, "无法获取HTTP服务,初始化失败", moduleProperty);
			return false;
		}

		this.httpService = (HttpService) services.get(Services.HTTP_SERVICE);

		String productPatternTmp;
		
		// 获取商品名称正则表达式配置属性
		try {
			// A missing property ends init here; an empty value gets through and is rejected by
			// the length check below.
			productPatternTmp = moduleProperty.readString(PROPERTY_URL_PATTERN);
		} catch (PropertyNotExistException e) {
			logger.error(HttpModuleCode.INIT_FAILED, "无法获取组件属性" + e.getKey()+ ",属性修改失败，属性值无效", moduleProperty);
			return false;
		}
		
		// 校验
		if (productPatternTmp.length() < PRODUCT_PATTERN_MIN_LEN
				|| productPatternTmp.length() > PRODUCT_PATTERN_MAX_LEN){	
			logger.error(HttpModuleCode.INIT_FAILED, "无法获取组件属性urlPattern,属性修改失败，属性值无效", moduleProperty);
			return false;
		}

		this.mpProductpattern = productPatternTmp;
		// property and moduleContext must be stored before propertyAndRegister, because
		// createServlet hands these fields to the new servlet.
		this.property = moduleProperty;
		this.moduleContext = moduleProperty.getModuleContext();
		result = true;

		// 创建servlet
		result = propertyAndRegister(moduleProperty);

		// 向平台注册servlet
                if (!result || !registerHttpServlet(mpProductpattern, moduleProperty))
                {
                    // The || short-circuits, so registration is attempted only after a servlet was
                    // successfully built.
                    return false;
                }
		
		if(logger.isInfoEnable()) {
			logger.info("HTTP接收信息初始化成功", moduleProperty);
		}
		
		return result;
	}

	/**
	 * 该接口方法被调用后,需更新模块中运行时实例参数的属性,使模块能根据新的参数运行
	 * 
	 * @param moduleProperty
	 *            模块的组建属性
	 */
	public boolean propertyChanged(ModuleProperty moduleProperty) {
		
		boolean result = true;

		if(logger.isInfoEnable()) {
			logger.info("HTTP接收组件修改开始", moduleProperty);
		}
		
		// Set before propertyAndRegister so the replacement servlet is built with the new
		// property; moduleContext is not re-read and keeps the one from init.
		this.property = moduleProperty;
		
		// 重新获取URL配置属性
		String productPatternTmp;
		try {
			productPatternTmp = moduleProperty.readString(PROPERTY_URL_PATTERN);
		} catch (PropertyNotExistException e) {
			logger.error(HttpModuleCode.INIT_FAILED, "无法获取组件属性" + e.getKey()+ ",属性修改失败，属性值无效", moduleProperty);
			return false;
		}
		
		// 将旧servlet保存
                httpRecvServletOld = httpRecvServlet;
                
                // 属性赋值、创建servlet
                result = propertyAndRegister(moduleProperty);
		
                // If interval or limit was invalid, no servlet was built, so the old servlet stays
                // registered, the old pattern stays in place and the method returns false.
                if (result) {
                    if (httpRecvServletOld != null) {
                        // The old servlet is unregistered before the new one is registered; if the
                        // new registration then fails, the method returns false with the old one
                        // already removed.
                        this.httpService.unRegister(httpRecvServletOld);
                    }
                    // The pattern field changes only on this path, and registerHttpServlet reads
                    // it in its error message.
                    this.mpProductpattern = productPatternTmp;
                    
                    // 向平台注册servlet
                    if (!registerHttpServlet(mpProductpattern, moduleProperty))
                    {
                        return false;
                    }
                }
		
		if(logger.isInfoEnable()) {
			logger.info("HTTP接收组件修改成功", moduleProperty);
		}
		
		return result;
	}

	/**
	 * 在调用propertyChanged方法后，如果本组件后续格式检测时出现异常。程序管理器会调用本方法，回滚本组件
	 * 
	 * @param runtimeContext
	 *            没有用途，填null
	 */
	public void rollBack(RuntimeContext runtimeContext) {

		// Only logs; fields changed by propertyChanged are not restored.
		logger.info("HTTP接收回滚", this.property);
	}

	/**
	 * 当模块结束运行时调用,需要释放在init中生成的资源实例
	 * 
	 */
	public boolean stop() {
		boolean stop = false;
		
		if(logger.isInfoEnable()) {
			logger.info("HTTP接收信息终止开始", this.property);
		}
		
		logger.info("HTTP接收向平台撤销HTTP服务开始! " + this.mpProductpattern);
		// Returns what the service reports for unregistering the current servlet; any servlet
		// replaced earlier was already unregistered in propertyChanged.
		stop = this.httpService.unRegister(this.httpRecvServlet);
		
		if(logger.isInfoEnable()) {
			logger.info("HTTP接收组件终止成功", this.property);
	        }
	        
		return stop;
	}

	/**
	 * 当模块运行时调用,需要将模块生成的RuntimeContext中有需要的数据传到moduleContext中
	 * 
	 * @param moduleContextPart
	 *            模块的上下文对象
	 * @return boolean 返回生成的RuntimeContext是否成功放到moduleContext中
	 */
	public boolean start(ModuleContext moduleContextPart) {
		// Requests are routed by the servlet through the context it was built with, so start has
		// nothing to do.
		return true;
	}

	/**
	 * 创建servlet
	 * 
	 * @param interval
	 * @param limit
	 */
	private void createServlet(Integer interval, Integer limit) {
	    
	    // The servlet takes property and moduleContext as they are now; later changes to these
	    // fields reach only servlets created afterwards.
	    this.httpRecvServlet = new HttpRecvServlet(interval, limit, property, moduleContext, logger);
	}

        /**
         * 注册servlet
         * 
         * @param productPatternVar
         * @param moduleProperty
         * @return
         */
        private boolean registerHttpServlet(String productPatternVar, ModuleProperty moduleProperty) {
            // A false from register is logged with the module's current pattern and passed back to
            // the caller.
            if (!this.httpService.register(this.httpRecvServlet, productPatternVar)) {
                logger.error(HttpModuleCode.INIT_FAILED, "该URL'" + this.mpProductpattern + "'不合符要求，请调整组件结构。", moduleProperty);
                return false;
            }
            
            return true;
        }
        
    	/**
    	 * 参数赋值和创建servlet
    	 * 
    	 * @param moduleProperty
    	 * @return
    	 */
        private boolean propertyAndRegister(ModuleProperty moduleProperty) {

    	    try {

        	    // 初始化组件的参数信息
        	    if (!initPara(moduleProperty)) {
        	        // initPara logs its own failures, so this only passes false up.
        	        return false;
                    }
        	    
    	    } catch (PropertyNotExistException e) {
                logger.error(HttpModuleCode.INIT_FAILED, "非法属性值为" + e.getKey() + ",属性值无效",
                    moduleProperty);
                return false;
    	    }
    	    return true;
    	}

    	/**
    	 * 获取HTTP接收对象
    	 * 
    	 * @return
    	 */
        public HttpRecvServlet getHttpRecvServlet() {
        
            // Returns the servlet most recently built, which is not registered if the last
            // registration failed.
            return this.httpRecvServlet;
        }
        
}
