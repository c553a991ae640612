/*
 * Declares the lookup that QueryHealthUserByPhoneId_ implements. It POSTs a JSON string to
 * /QueryHealthUserByPhoneId and returns the reply as a String.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = GsonHttpMessageConverter.class)
public abstract interface QueryHealthUserByPhoneId extends RestClientErrorHandling
{

	/**
	 * The result is the raw JSON reply; the Accept header only asks the server for
	 * application/json.
	 */
	@Accept("application/json")
	@Post("/QueryHealthUserByPhoneId")
	abstract ResponseEntity<String> QueryHealthUserByPhoneId(String jsonstr);

	abstract void setRootUrl(String rootUrl);
}
