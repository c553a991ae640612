/*
 * Declares the call that QueryHosDataService_ implements through QueryHosDataMethod. It POSTs a
 * JSON string to /GetHosData and returns the reply unparsed as a String.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = GsonHttpMessageConverter.class)
public abstract interface QueryHosDataService extends RestClientErrorHandling
{

	@Accept("application/json")
	@Post("/GetHosData")
	abstract ResponseEntity<String> QueryHosDataMethod(String jsonstr);

	/**
	 * Sets the base URL that "/GetHosData" is appended to.
	 */
	abstract void setRootUrl(String rootUrl);
}
