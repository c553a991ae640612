/*
 * Sends a caller-prepared JSON user update as a POST body to /UpdateUserById and returns the
 * server's Integer answer in a ResponseEntity. The constructor builds a RestTemplate with Gson
 * appended, and setRootUrl must supply the base before a call. Error behaviour depends on
 * setRestErrorHandler: with a handler a failure yields null, without one it is thrown.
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

public final class UpdateUserByIdService_
    implements UpdateUserByIdService
{

    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;
    /**
     * Defaults to "", which leaves only the relative path until setRootUrl is called.
     */
    private String rootUrl;

    public UpdateUserByIdService_()
    {
        rootUrl = "";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    public void setRootUrl(String rootUrl)
    {
        this.rootUrl = rootUrl;
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler)
    {
        this.restErrorHandler = restErrorHandler;
    }

    public ResponseEntity<Integer> UpdateUserById(String jsonString)
    {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        // The string goes out unchanged as the body, and only the Accept header is set here.
        HttpEntity<String> requestEntity = new HttpEntity<String>(jsonString, httpHeaders);
        ResponseEntity<Integer> responseEntity;
        try
        {
            // Root R is joined as R + "/UpdateUserById", so the root must not end with a slash.
            responseEntity = restTemplate.exchange(rootUrl.concat("/UpdateUserById"), HttpMethod.POST, requestEntity, Integer.class);
        }
        catch (RestClientException e)
        {
            // Only RestClientException is intercepted; any other runtime exception always
            // propagates.
            if (restErrorHandler == null)
            {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            responseEntity = null;
        }
        return responseEntity;
    }
}
