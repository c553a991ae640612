/*
 * Declares the dietary prescription query, which QueryDietaryPrescriptionsService_ implements. A
 * JSON string is POSTed to /QueryDietaryPrescriptionsAndroid, and the JSON reply is returned as a
 * raw String for the caller to parse.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 饮食处方，获取返回的是String，json格式的
 */
@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface QueryDietaryPrescriptionsService extends
		RestClientErrorHandling {
	@Accept("application/json")
	@Post("/QueryDietaryPrescriptionsAndroid")
	public abstract ResponseEntity<String> queryDietaryPrescriptions(
			String jsonstr);

	// Sets the base URL that the endpoint path is appended to.
	public abstract void setRootUrl(String rootUrl);

}
