/*
 * Declares the step history query, which QueryHisStepService_ implements. A JSON string is POSTed
 * to /QueryHisStep, and the reply is read as LstStepDataEntity through the Gson converter.
 */
package com.health.patient.services;

import com.health.patient.entity.LstStepDataEntity;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface QueryHisStepService extends RestClientErrorHandling {

	@Accept("application/json")
	@Post("/QueryHisStep")
	public abstract ResponseEntity<LstStepDataEntity> getQueryHisStep(
			String jsonstr);

	// Sets the base URL that "/QueryHisStep" is appended to; set it before querying.
	public abstract void setRootUrl(String rootUrl);
}
