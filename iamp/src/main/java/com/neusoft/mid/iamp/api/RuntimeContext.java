/*
 * Per-request attribute bag passed between modules, backed by a string-keyed HashMap with copy,
 * snapshot and removal operations. The copy constructor and clone each give a new context with its
 * own map, so later puts or removes on one do not show in the other, while the stored values
 * themselves are shared.
 */
package com.neusoft.mid.iamp.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 运行时请求上下文.
 * 
 */
public final class RuntimeContext  implements Serializable,Cloneable{
	private static final long serialVersionUID = 1L;

	private final HashMap<String,Object> attrs;
	public RuntimeContext(){
		attrs = new HashMap<String,Object>();
	}
	
	/**
	 * ！！！！！！！请用此方法代替 {@link Object#clone()}！！！！！！
	 * 
	 */
	public RuntimeContext(RuntimeContext rc){
		attrs = (HashMap<String, Object>) rc.attrs.clone();
	}
	
	/** 
	 * 设置属性
	 * @param key 属性key
	 * @param value 属性值
	 */
	public void setAttribute(String key,Object value){
		attrs.put(key, value);
	}
	
	@Override
	public String toString(){
	    StringBuilder ret = new StringBuilder();
	    // Lines come out in the HashMap's iteration order, not in insertion order.
	    for(String key : attrs.keySet()){
	        ret.append(key).append(":").append(attrs.get(key)).append("\n");
	    }
	    return ret.toString();
	}

	/** 获取属性
	 * @param key 属性key
	 * @return 属性值
	 */
	public Object getAttribute(String key){
		// Returns null both for a missing key and for a key stored with a null value, so callers
		// cannot tell these apart here.
		if(attrs.containsKey(key)){
			return attrs.get(key);
		}else{
			return null;	
		}
	}
	
	/**
	 * 移除属性
	 * @param key 属性key
	 */
	public void removeAttribute(String key){
		attrs.remove(key);
	}
	
	/**
	 * 获取所有的属性
	 * @return 返回map值的一份快照，对其修改或者删除不影响本上下文
	 */
	public Map<String, Object> getAllAttributes(){
	    HashMap<String, Object> map = new HashMap<String, Object>();
	    map.putAll(attrs);
	    return map;
	}
	
	@Override
	public Object clone(){
	    return new RuntimeContext(this);
	}

}
