/*
 * Declares a REST client whose one request is a GET to /QueryHealthData/{jsonstr}. The argument
 * fills the path variable, no body is sent, and the JSON reply comes back as a String.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface HealthDataService extends RestClientErrorHandling {

    void setRootUrl(String rootUrl);

    @Get("/QueryHealthData/{jsonstr}")
    @Accept("application/json")
    ResponseEntity<String> getHealthData(String jsonstr);

}
