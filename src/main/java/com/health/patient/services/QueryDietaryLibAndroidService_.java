/*
 * POSTs a caller-built JSON string to the QueryDietaryLibAndroid path under a settable root URL
 * and returns the body as a String. Call setRootUrl, and optionally setRestErrorHandler, before
 * queryDietaryLibAndroid. Each call reads both fields along with the shared RestTemplate.
 */
package com.health.patient.services;

import java.util.Collections;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class QueryDietaryLibAndroidService_ implements
		QueryDietaryLibAndroidService {
	/**
	 * Empty by default, which gives the bare path "/QueryDietaryLibAndroid". A null root makes
	 * concat throw NullPointerException.
	 */
	private String rootUrl = "";
	private RestTemplate restTemplate = new RestTemplate();
	private RestErrorHandler restErrorHandler;

	public QueryDietaryLibAndroidService_() {
		restTemplate.getMessageConverters().add(
				new GsonHttpMessageConverter());
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	public ResponseEntity<String> queryDietaryLibAndroid(String jsonstr) {
		ResponseEntity _result = null;

		HttpHeaders _headers = new HttpHeaders();
		_headers.setAccept(Collections
				.singletonList(MediaType.parseMediaType("application/json")));

		HttpEntity<?> _httpEntity = new HttpEntity(jsonstr, _headers);
		try {
			_result = this.restTemplate.exchange(
					rootUrl.concat("/QueryDietaryLibAndroid"),
					HttpMethod.POST, _httpEntity, String.class);
		} catch (RestClientException e) {
			// With no handler the exception propagates. With a handler it is handed over and the
			// method returns null, so callers must check the result for null.
			if (this.restErrorHandler == null)
				throw e;
			this.restErrorHandler.onRestClientExceptionThrown(e);
		}
		return _result;
	}
}
