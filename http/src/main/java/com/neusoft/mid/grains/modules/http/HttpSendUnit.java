/*
 * Reads the HTTP send module's properties into an HttpSendInfo and validates them, returning null
 * whenever a value is rejected so callers can refuse the configuration. The URL must pass a length
 * range and a full-match regex. The must-keys and optional filter keys are checked only when
 * non-blank, then split on '|'. An invalid key list is reported by throwing
 * PropertyNotExistException, which initModuleProperty catches, logs and turns into null.
 */
package com.neusoft.mid.grains.modules.http;

import com.neusoft.mid.iamp.api.ModuleProperty;
import com.neusoft.mid.iamp.api.PropertyNotExistException;
import com.neusoft.mid.iamp.logger.ModuleLogger;

import java.util.regex.Pattern;

public class HttpSendUnit {

	public static HttpSendInfo initModuleProperty(ModuleProperty moduleProperty, ModuleLogger logger) {
		HttpSendInfo sendInfo = new HttpSendInfo();
		String urlTmp;
		try {
			urlTmp = moduleProperty
					.readString(HttpModuleConstant.PROPERTY_URL);

			// Both length bounds are inclusive, so a URL of exactly URL_MIN_LEN or URL_MAX_LEN
			// characters goes on to the regex check.
			if (urlTmp.length() < HttpModuleConstant.URL_MIN_LEN
					|| urlTmp.length() > HttpModuleConstant.URL_MAX_LEN
					|| !Pattern.matches(
							HttpModuleConstant.URL_REG_PATTERN,
							urlTmp)) {
				
				logger.error(
						HttpModuleCode.INIT_FAILED,
						new StringBuilder("无效的URL属性，非法属性值为")
								.append(urlTmp).append(",属性修改失败，属性值无效")
								.toString(), moduleProperty);
				return null;
			} 

			// Must-keys are parsed first. If they throw, the URL and filter keys are never set,
			// and the catch returns null, so the partly filled object is discarded.
			sendInfo.setMustFilterKeys(initMustFilterKeys(moduleProperty,logger));
			sendInfo.setUrl(urlTmp);
			sendInfo.setFilterKeys(initFilterKeys(moduleProperty,logger));

		} catch (PropertyNotExistException e) {

			logger.error(HttpModuleCode.INIT_FAILED, new StringBuilder(
					"非法属性值为").append(e.getKey()).append(",属性修改失败，属性值无效")
					.toString(), moduleProperty);
			return null;
		}
		return sendInfo;
	}
	/**
	 * Null, empty and whitespace-only values count as not provided. For example, "   " gives false
	 * and leaves the key list null.
	 */
	private static boolean isMustInput(String para) {

		if (para == null || para.equals("") || para.trim().equals("")) {
			return false;
		}

		return true;
	}
	
	/**
	 * Optional keys are read with getProperty and checked only against the maximum length and
	 * PATTERN_FILTER_KEYS, with no minimum length.
	 */
	private static String[] initFilterKeys(ModuleProperty moduleProperty, ModuleLogger logger) throws PropertyNotExistException{
		String[] filterKeysList = null;
		String filterKeysTemp = (String) moduleProperty.getProperty(HttpModuleConstant.KEY_FILTER_KEYS);
		if (isMustInput(filterKeysTemp)) {
			if (filterKeysTemp.length() > HttpModuleConstant.FILTER_KEYS_MAX_LEN
					|| !HttpModuleConstant.PATTERN_FILTER_KEYS.matcher(
							filterKeysTemp).matches()) {
				logger
						.error(
								HttpModuleCode.INIT_FAILED,
								new StringBuilder(
										"无效的需要输出的参数Key属性，非法属性值为").append(
										filterKeysTemp).append(",属性修改失败，属性值无效")
										.toString(), moduleProperty);
				throw new PropertyNotExistException(HttpModuleConstant.KEY_FILTER_KEYS);
			} 
			// The regex is escaped because '|' is the alternation operator. For example, "a|b|c"
			// becomes [a, b, c].
			filterKeysList = filterKeysTemp
					.split("\\|");
			}
	return filterKeysList;
	}
	private static String[] initMustFilterKeys(ModuleProperty moduleProperty,
			ModuleLogger logger) throws PropertyNotExistException {
		
		String[] mustFilterKeysList = null;
		String mustFilterKeysTemp = moduleProperty
				.readString(HttpModuleConstant.KEY_MUST_FILTER_KEYS);
		if (isMustInput(mustFilterKeysTemp)) {

			if (mustFilterKeysTemp.length() < HttpModuleConstant.FILTER_KEYS_MIN_LEN
					|| mustFilterKeysTemp.length() > HttpModuleConstant.FILTER_KEYS_MAX_LEN
					|| !HttpModuleConstant.PATTERN_MUST_FILTER_KEYS.matcher(
							mustFilterKeysTemp).matches()) {
				logger
						.error(
								HttpModuleCode.INIT_FAILED,
								new StringBuilder(
										"无效的需要输出的参数Key属性，非法属性值为").append(
										mustFilterKeysTemp).append(",属性修改失败，属性值无效")
										.toString(), moduleProperty);
				// The detailed value is logged here. The throw then makes initModuleProperty log
				// the key again and return null.
				throw new PropertyNotExistException(HttpModuleConstant.KEY_MUST_FILTER_KEYS);
			} 
			mustFilterKeysList = mustFilterKeysTemp
					.split("\\|");
		}
		return mustFilterKeysList;
	}
}
