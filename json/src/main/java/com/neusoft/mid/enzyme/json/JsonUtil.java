package com.neusoft.mid.enzyme.json;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 该类为JSON转换工具类。
 * 
 *
 */
public class JsonUtil {

	/**
	 * 将任何类型的对象转换成Json格式字符串
	 * 
	 * @param value
	 * @return
	 * @throws JsonGenerationException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static String toJson(Object value) throws JsonGenerationException, JsonMappingException, IOException {
		// A new ObjectMapper is built on every call, so no configuration is shared between calls.
		ObjectMapper mapper = new ObjectMapper();
		String rv = mapper.writeValueAsString(value);
		return rv;
	}

	/**
	 * 将json格式字符串转变为指定的对象.
	 * 
	 * @param <T>
	 * @param content
	 * @param classType example:<br>
	 *            -JsonHeader.class <br>
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static <T> T toObject(String content, Class<T> classType) throws JsonParseException, JsonMappingException, IOException {
		ObjectMapper mapper = new ObjectMapper();
		// With default ObjectMapper settings, properties in content that classType does not
		// declare make readValue fail.
		return mapper.readValue(content, classType);
	}

	/**
	 * 将json格式字符串转变为指定的对象.
	 * 
	 * @param <T>
	 * @param content
	 * @param typeReference examples:<br>
	 *            -new TypeReference<List<String>>() {} <br>
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static <T> T toObject(String content, TypeReference<T> typeReference) throws JsonParseException, JsonMappingException, IOException {
		// The TypeReference keeps the generic type, so List<String> binds its elements as strings.
		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(content, typeReference);
	}

}
