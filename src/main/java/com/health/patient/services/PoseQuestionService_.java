/*
 * Posts the caller's string to the root URL plus "/PoseQuestion" and reads the JSON reply as an
 * Integer. Like ModifyComplainService_, it adds a text/plain UTF-8 Content-Type to the request.
 * The instance owns its RestTemplate, root URL and error handler, and the setters must be called
 * before getPostQuestion for the URL and the failure handling to apply.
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

public final class PoseQuestionService_  implements PoseQuestionService{

    private String rootUrl = "";
    private RestTemplate restTemplate = new RestTemplate();
    private RestErrorHandler restErrorHandler;

    public PoseQuestionService_() {
        // Gson follows RestTemplate's default converters in the list, so those get first chance at
        // each body.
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
    public ResponseEntity<Integer> getPostQuestion(String data) {
        ResponseEntity<Integer> responseEntity_;
        HttpHeaders httpHeaders_ = new HttpHeaders();
        MediaType acceptHeader_ = MediaType.parseMediaType("application/json");
        httpHeaders_.setAccept(Collections.singletonList(acceptHeader_));
        // The body is Chinese text: the String converter writes it in the charset named here.
        httpHeaders_.setContentType(MediaType.parseMediaType("text/plain;charset=UTF-8"));
        HttpEntity<String> httpEntity_ = new HttpEntity<String>(data,httpHeaders_);
        try {
            // With root "R" the request goes to "R/PoseQuestion"; the Integer comes from the reply
            // body.
            responseEntity_ = restTemplate.exchange(rootUrl.concat("/PoseQuestion"), HttpMethod.POST, httpEntity_, Integer.class);
        } catch (RestClientException e) {
            // On failure the handler, when set, is told and the method returns null, so callers
            // must test for null; otherwise the exception propagates unchanged.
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
