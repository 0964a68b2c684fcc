package com.neusoft.mid.iamp.api;

import java.util.Map;

/**
 * The read methods separate a missing key from a value that cannot be converted.
 */
public interface ModuleProperty {

    /**
     * Returns all the properties as a java.util.Map.
     */
    abstract public Map<String, Object> getProperties();

    /**
     * Returns the value of supplied property as an Object.
     */
    public Object getProperty(String key);

    public String getProductId();

    public String getFlowId();

    public String getInstanceId();

    public ModuleContext getModuleContext();

    /**
     * Throws PropertyNotExistException when the key is absent and PropertyFormatException when the
     * value is not an integer.
     */
    public Integer readInteger(String key) throws PropertyNotExistException,
            PropertyFormatException;

    public String readString(String key) throws PropertyNotExistException;

}
