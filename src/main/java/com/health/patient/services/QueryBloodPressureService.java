/*
 * An annotated REST client interface. Its method posts a JSON string to rootUrl plus
 * /QueryBloodPressure, asking for JSON, and returns the reply body as a String. setRootUrl must be
 * called before any query.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 血压历史记录，返回的是String类型
 */
@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface QueryBloodPressureService extends
		RestClientErrorHandling {
	@Accept("application/json")
	@Post("/QueryBloodPressure")
	public abstract ResponseEntity<String> getQueryBloodPressure(String jsonstr);

	public abstract void setRootUrl(String rootUrl);
}
