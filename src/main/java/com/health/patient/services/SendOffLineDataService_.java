/*
 * Posts a caller-built JSON string to the /SendOffLineData endpoint and returns the server's
 * Integer reply inside a ResponseEntity. Each instance keeps one RestTemplate, a root URL and an
 * optional error handler. setRootUrl should run before the first call, and whether
 * setRestErrorHandler was called decides if transport failures reach the caller or turn into a
 * null result.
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

public final class SendOffLineDataService_
    implements SendOffLineDataService
{

    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;
    /**
     * Starts empty, so until setRootUrl runs the request goes to the bare endpoint path.
     */
    private String rootUrl;

    public SendOffLineDataService_()
    {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Gson is appended after the default converters, and RestTemplate tries converters in list
        // order.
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

    public ResponseEntity<Integer> sendOffLineData(String jsonString)
    {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<String> requestEntity = new HttpEntity<String>(jsonString, httpHeaders);
        ResponseEntity<Integer> responseEntity;
        try
        {
            // The URL is built by plain concatenation: a root R gives R + "/SendOffLineData", so a
            // root ending in a slash yields a doubled slash.
            responseEntity = restTemplate.exchange(rootUrl.concat("/SendOffLineData"), HttpMethod.POST, requestEntity, Integer.class);
        }
        catch (RestClientException e)
        {
            // With no handler set, the exception is rethrown. Otherwise the handler is notified
            // and null is returned, so callers must null-check the result.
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
