/*
 * Declares the REST client for the GetUserById endpoint. It posts a string body, asks for JSON and
 * returns the reply as a String; setRootUrl supplies the base URL it posts to.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface GetUserByIdService extends RestClientErrorHandling {

    void setRootUrl(String rootUrl);

    @Post("/GetUserById")
    @Accept("application/json")
    ResponseEntity<String> GetUserById(String data);

}
