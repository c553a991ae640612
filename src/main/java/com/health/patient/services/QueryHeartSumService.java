/*
 * Declares the heart summary query, which QueryHeartSumService_ implements. A JSON string is
 * POSTed to /QueryHeartSum, and the JSON reply is mapped to LstHeartSum by the Gson converter.
 */
package com.health.patient.services;

import com.health.patient.entity.LstHeartSum;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface QueryHeartSumService extends RestClientErrorHandling {

	@Accept("application/json")
	@Post("/QueryHeartSum")
	public abstract ResponseEntity<LstHeartSum> getQueryHeartSum(String jsonstr);

	// Sets the base URL that "/QueryHeartSum" is appended to.
	public abstract void setRootUrl(String rootUrl);
}
