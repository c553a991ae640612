/*
 * Declares the REST client for the GetVerificationCode endpoint. It posts a string body with a
 * JSON Accept header and returns the reply as a String; setRootUrl must set the base URL first.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface GetVerificationCodeService extends RestClientErrorHandling {

    void setRootUrl(String rootUrl);

    @Post("/GetVerificationCode")
    @Accept("application/json")
    ResponseEntity<String> getVerificationCode(String data);

}
