/*
 * Implements the heart summary query by POSTing a caller-built JSON string to the QueryHeartSum
 * path under a settable root URL. The reply is read as LstHeartSum. The root URL, the optional
 * error handler and one RestTemplate are instance state used by every call.
 */
package com.health.patient.services;

import com.health.patient.entity.LstHeartSum;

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

public final class QueryHeartSumService_ implements
		QueryHeartSumService {
	/**
	 * Empty by default, so an unset root sends the request to the bare path "/QueryHeartSum".
	 */
	private String rootUrl = "";
	private RestTemplate restTemplate = new RestTemplate();
	private RestErrorHandler restErrorHandler;

	public QueryHeartSumService_() {
		// The Gson converter added here can read a JSON reply into LstHeartSum, the type requested
		// below.
		this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	public ResponseEntity<LstHeartSum> getQueryHeartSum(String jsonstr) {
		ResponseEntity _result = null;

		HttpHeaders _headers = new HttpHeaders();
		_headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));

		HttpEntity<?> _httpEntity = new HttpEntity(jsonstr, _headers);
		try {
			_result = this.restTemplate.exchange(this.rootUrl
					.concat("/QueryHeartSum"), HttpMethod.POST, _httpEntity, LstHeartSum.class);
		} catch (RestClientException e) {
			// Failures propagate when no handler is set. With a handler, the method returns null
			// instead of a LstHeartSum response.
			if (this.restErrorHandler == null)
				throw e;
			this.restErrorHandler.onRestClientExceptionThrown(e);
		}
		return _result;
	}
}
