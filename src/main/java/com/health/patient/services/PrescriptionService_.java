/*
 * Each getGetPrescription call sends one POST through a RestTemplate to the root from setRootUrl
 * plus /GetPrescription, with the string as body and JSON as the accepted type. rootUrl starts
 * empty, so setRootUrl must run first. A RestClientException goes to the error handler when one is
 * set, and the call then returns null; with no handler it propagates.
 */
package com.health.patient.services;

import java.util.Collections;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Posts the given string to /GetPrescription and returns the reply body as a String.
 */
public final class PrescriptionService_  implements PrescriptionService {
    private String rootUrl = "";
    private RestTemplate restTemplate = new RestTemplate();
    private RestErrorHandler restErrorHandler;

    public PrescriptionService_() {
        // Gson is added after RestTemplate's default converters, which are tried in order, so it
        // serves only reply types the earlier ones cannot read.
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
    public ResponseEntity<String> getGetPrescription(String data) {
        ResponseEntity<String> responseEntity_;
        HttpHeaders httpHeaders_ = new HttpHeaders();
        MediaType acceptHeader_ = MediaType.parseMediaType("application/json");
        httpHeaders_.setAccept(Collections.singletonList(acceptHeader_));
        // Only Accept is set here; the converter that writes the String body chooses its
        // Content-Type.
        HttpEntity<String> httpEntity_ = new HttpEntity<String>(data,httpHeaders_);
        try {
            // The parts are joined by plain concatenation, so a root ending in /svc gives
            // …/svc/GetPrescription, and a root ending in a slash gives a double slash.
            responseEntity_ = restTemplate.exchange(rootUrl.concat("/GetPrescription"), HttpMethod.POST, httpEntity_, String.class);
        } catch (RestClientException e) {
            if (restErrorHandler!=null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                // Callers must check for null, which here means the handler has already been told
                // of the failure.
                responseEntity_ = null;
            } else {
                throw(e);
            }
        }
        return responseEntity_;
    }
}
