/*
 * Implements the history data query by POSTing a caller-built JSON string to the GetHistoryData
 * path under a settable root URL. The reply is read as LstHistoryDate. The root URL, the optional
 * error handler and one RestTemplate are instance state used by every call.
 */
package com.health.patient.services;

import com.health.patient.entity.LstHistoryDate;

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

public final class QueryHistoryDataService_ implements
		QueryHistoryDataService {
	/**
	 * Empty by default, so an unset root sends the request to the bare path "/GetHistoryData". A
	 * null root makes concat throw NullPointerException.
	 */
	private String rootUrl = "";
	private RestTemplate restTemplate = new RestTemplate();
	private RestErrorHandler restErrorHandler;

	public QueryHistoryDataService_() {
		// The Gson converter added here can read the JSON reply into LstHistoryDate, the type
		// requested below.
		this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	public ResponseEntity<LstHistoryDate> getHistoryData(String jsonstr) {
		ResponseEntity _result = null;

		HttpHeaders _headers = new HttpHeaders();
		_headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));

		HttpEntity<?> _httpEntity = new HttpEntity(jsonstr, _headers);
		try {
			_result = this.restTemplate.exchange(this.rootUrl
					.concat("/GetHistoryData"), HttpMethod.POST, _httpEntity, LstHistoryDate.class);
		} catch (RestClientException e) {
			// Failures propagate when no handler is set. With a handler, the method returns null
			// instead of a response.
			if (this.restErrorHandler == null)
				throw e;
			this.restErrorHandler.onRestClientExceptionThrown(e);
		}
		return _result;
	}
}
