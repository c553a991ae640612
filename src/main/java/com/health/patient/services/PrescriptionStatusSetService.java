package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Each call posts its argument as the raw body to rootUrl plus /PrescriptionStatusSet. Call
 * setRootUrl first.
 */
@Rest(converters = {GsonHttpMessageConverter.class})
public interface PrescriptionStatusSetService extends RestClientErrorHandling {

    void setRootUrl(String rootUrl);

    @Post("/PrescriptionStatusSet")
    @Accept("application/json")
    ResponseEntity<Integer> getPrescriptionStatusSet(String data);

}
