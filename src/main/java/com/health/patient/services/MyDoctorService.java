/*
 * Declares the REST client that posts to /GetDoctorByUser. It sends the caller's string as the
 * body, asks for JSON and returns the reply as a String.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface MyDoctorService extends RestClientErrorHandling {

    void setRootUrl(String rootUrl);

    @Post("/GetDoctorByUser")
    @Accept("application/json")
    ResponseEntity<String> getDoctorEntity(String data);

}
