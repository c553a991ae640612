/*
 * Implements the dietary prescription query by POSTing a caller-built JSON string to the
 * QueryDietaryPrescriptionsAndroid path under a settable root URL, returning the body as a String.
 * The root URL and the optional error handler are instance fields read on every call, so set them
 * before querying.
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

public final class QueryDietaryPrescriptionsService_ implements
		QueryDietaryPrescriptionsService {
	/**
	 * Empty by default, so an unset root gives "/QueryDietaryPrescriptionsAndroid". A null root
	 * makes concat throw NullPointerException.
	 */
	private String rootUrl = "";
	private RestTemplate restTemplate = new RestTemplate();
	private RestErrorHandler restErrorHandler;

	public QueryDietaryPrescriptionsService_() {
		restTemplate.getMessageConverters().add(
				new GsonHttpMessageConverter());
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	public ResponseEntity<String> queryDietaryPrescriptions(String jsonstr) {
		ResponseEntity _result = null;

		HttpHeaders _headers = new HttpHeaders();
		_headers.setAccept(Collections
				.singletonList(MediaType.parseMediaType("application/json")));

		HttpEntity<?> _httpEntity = new HttpEntity(jsonstr, _headers);
		try {
			_result = this.restTemplate.exchange(rootUrl
					.concat("/QueryDietaryPrescriptionsAndroid"),
					HttpMethod.POST, _httpEntity, String.class);
		} catch (RestClientException e) {
			// With no handler the RestClientException reaches the caller. With a handler set, the
			// handler receives it instead and the method returns null.
			if (this.restErrorHandler == null)
				throw e;
			this.restErrorHandler.onRestClientExceptionThrown(e);
		}
		return _result;
	}
}
