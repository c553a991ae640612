/*
 * Declares the REST contract for querying health data with a GET. The JSON query string travels as
 * a path segment, not a body, and the reply is returned as a raw String.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {
    GsonHttpMessageConverter.class
})
public interface UserService
    extends RestClientErrorHandling
{

    // The {jsonstr} placeholder is filled from the method argument of the same name.
    @Get("/QueryHealthData/{jsonstr}")
    @Accept("application/json")
    public abstract ResponseEntity<String> getUserInfoList(String jsonstr);

    public abstract void setRootUrl(String rootUrl);
}
