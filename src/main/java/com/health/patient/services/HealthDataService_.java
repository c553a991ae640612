/*
 * Implements HealthDataService by sending a GET with no body whose last path segment is the
 * caller's string, and returns the reply text. Unlike the POST services beside it, the argument
 * travels in the URL. The root URL and error handler come from the setters and are read on each
 * call.
 */
package com.health.patient.services;

import java.util.Collections;
import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class HealthDataService_  implements HealthDataService {
    private String rootUrl = "";
    private RestTemplate restTemplate = new RestTemplate();
    private RestErrorHandler restErrorHandler;

    public HealthDataService_() {
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

    }

    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public ResponseEntity<String> getHealthData(String jsonstr) {
        ResponseEntity<String> responseEntity_;
        HttpHeaders httpHeaders_ = new HttpHeaders();
        MediaType acceptHeader_ = MediaType.parseMediaType("application/json");
        httpHeaders_.setAccept(Collections.singletonList(acceptHeader_));
        // The entity carries only the Accept header; this GET sends no body.
        HttpEntity<?> httpEntity_ = new HttpEntity<Object>(httpHeaders_);
        // The map key must match the {jsonstr} placeholder in the URL template, or RestTemplate
        // cannot expand it.
        HashMap<String, Object> uriVariables_ = new HashMap<String, Object>();
        uriVariables_.put("jsonstr", jsonstr);
        try {
            // RestTemplate fills the template from the map. With root "R" and argument "abc" the
            // request goes to "R/QueryHealthData/abc".
            responseEntity_ = restTemplate.exchange(rootUrl.concat("/QueryHealthData/{jsonstr}"), HttpMethod.GET, httpEntity_, String.class, uriVariables_);
        } catch (RestClientException e) {
            // With a handler registered, failures end in a null return that callers must test for;
            // otherwise the exception propagates.
            if (restErrorHandler!=null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                responseEntity_ = null;
            } else {
                throw(e);
            }
        }
        return responseEntity_;
    }
}
