/*
 * Declares the REST contract that QueryDietaryLibAndroidService_ implements. A JSON string is
 * POSTed to /QueryDietaryLibAndroid, and the response body comes back unparsed as a String.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={org.springframework.http.converter.json.GsonHttpMessageConverter.class})
public abstract interface QueryDietaryLibAndroidService extends RestClientErrorHandling
{

	@Accept("application/json")
	@Post("/QueryDietaryLibAndroid")
	abstract ResponseEntity<String> queryDietaryLibAndroid(String jsonstr);

	// Call this before querying, because the implementation appends the endpoint path to this
	// value.
	abstract void setRootUrl(String rootUrl);

}
