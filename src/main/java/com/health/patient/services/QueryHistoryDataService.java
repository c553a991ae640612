/*
 * Declares the history data query, which QueryHistoryDataService_ implements. A JSON string is
 * POSTed to /GetHistoryData, and the reply is read as LstHistoryDate via the Gson converter.
 */
package com.health.patient.services;

import com.health.patient.entity.LstHistoryDate;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface QueryHistoryDataService extends RestClientErrorHandling {

	// The request path is /GetHistoryData, which differs from both the interface name and the
	// method name.
	@Accept("application/json")
	@Post("/GetHistoryData")
	public abstract ResponseEntity<LstHistoryDate> getHistoryData(String jsonstr);
	public abstract void setRootUrl(String rootUrl);

}
