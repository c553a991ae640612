/*
 * Declares the dietary record query, which QueryDietaryRecordService_ implements. A JSON string is
 * POSTed to /QueryDietaryRecordAndroid, and the reply is returned as a String.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 饮食记录，返回的是String类型
 */
@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface QueryDietaryRecordService extends
		RestClientErrorHandling {
	// The Accept header asks for JSON, but the result type is String, so the reply reaches the
	// caller unparsed.
	@Accept("application/json")
	@Post("/QueryDietaryRecordAndroid")
	public abstract ResponseEntity<String> queryDietaryRecord(String jsonstr);

	public abstract void setRootUrl(String rootUrl);
}
