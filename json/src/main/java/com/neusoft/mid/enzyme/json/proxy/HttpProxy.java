/*
 * Client side of the JSON call. render serializes a request domain to JSON, posts it to rootURI as
 * the form parameter jsonData, and binds the reply to the given response class. init must be
 * called first, because it creates the HttpClient and sets its charsets; render on an
 * uninitialized proxy fails with a JsonException.
 */
package com.neusoft.mid.enzyme.json.proxy;

import com.neusoft.mid.enzyme.json.JsonUtil;
import com.neusoft.mid.enzyme.json.base.JsonContext;
import com.neusoft.mid.enzyme.json.base.JsonException;
import com.neusoft.mid.enzyme.json.req.RequestDomain;
import com.neusoft.mid.enzyme.json.res.ResponseDomain;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 该类为Http服务调用代理。
 * 
 *
 */
public class HttpProxy {

	private static final Log log = LogFactory.getLog(HttpProxy.class);

	private HttpClient httpClient = null;

	/**
	 * Used for the client's request encoding in init and for decoding the reply in render, so
	 * changing it after init affects only the decoding.
	 */
	private String charset = "UTF-8";

	private String rootURI = "http://localhost:8888/workflow/Service/jsonInvoker.do";

	/**
	 * 实现Http代理执行类的初始化.
	 * 
	 * @param context
	 */
	public void init(JsonContext context) {
		this.httpClient = new HttpClient();
		this.httpClient.getParams().setHttpElementCharset(charset);
		this.httpClient.getParams().setContentCharset(charset);
	}

	/**
	 * 实现Http代理服务调用.
	 * 
	 * @param requestDomain
	 * @param clazz
	 * @return
	 * @throws JsonException
	 *             : 执行Http调用中系统异常.
	 */
	public <T extends ResponseDomain, R extends RequestDomain> T render(R requestDomain, Class<T> clazz) throws JsonException {

		PostMethod postMethod = null;
		T rv = null;

		try {
			postMethod = new PostMethod(rootURI);

			if (log.isInfoEnabled()) {
				log.info("request uri:" + rootURI);
			}

			String jsonData = JsonUtil.toJson(requestDomain);
			if (log.isInfoEnabled()) {
				log.info("jsonData:" + jsonData);
			}

			NameValuePair[] data = { new NameValuePair("jsonData", jsonData) };

			postMethod.setRequestBody(data);

			int statusCode = httpClient.executeMethod(postMethod);

			// Any status other than 200 is rejected before the body is read.
			if (statusCode != 200) {
				throw new JsonException("Http response statusCode is [" + statusCode + "] error.");
			}

			byte[] responseBody = postMethod.getResponseBody();

			String resultString = new String(responseBody, this.charset);

			if (log.isInfoEnabled()) {
				log.info("resultString:" + resultString);
			}

			rv = JsonUtil.toObject(resultString, clazz);

		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("error", e);
			}
			// Every failure, including the non-200 JsonException thrown above, is wrapped in a new
			// JsonException.
			throw new JsonException(e);
		} finally {
			if (postMethod != null) {
				// Releases the connection whether the call succeeded or failed.
				postMethod.releaseConnection();
			}
		}

		return rv;
	}

	/** charset */
	public String getCharset() {
		return charset;
	}

	/** charset */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/** rootURI */
	public String getRootURI() {
		return rootURI;
	}

	/** rootURI */
	public void setRootURI(String rootURI) {
		this.rootURI = rootURI;
	}

	
}
