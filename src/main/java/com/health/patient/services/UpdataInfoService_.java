/*
 * Implements the latest-version lookup by POSTing an Integer to /GetLastVersion and decoding the
 * reply into a VersionEntity. State is the RestTemplate built in the constructor, the root URL and
 * an optional error handler; the root must be set first. A RestClientException either propagates
 * or is handed to the handler, and then null is returned.
 */
package com.health.patient.services;

import com.health.patient.entity.VersionEntity;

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

public final class UpdataInfoService_
    implements UpdataInfoService
{

    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;
    /**
     * Empty by default, so only the bare path is requested until setRootUrl runs.
     */
    private String rootUrl;

    public UpdataInfoService_()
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

    public ResponseEntity<VersionEntity> getLastVersion(Integer type)
    {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        // The Integer is the whole request body, written by the first registered converter able to
        // write it.
        HttpEntity<Integer> requestEntity = new HttpEntity<Integer>(type, httpHeaders);
        ResponseEntity<VersionEntity> responseEntity;
        try
        {
            // Root R becomes R + "/GetLastVersion"; no slash is inserted or removed.
            responseEntity = restTemplate.exchange(rootUrl.concat("/GetLastVersion"), HttpMethod.POST, requestEntity, VersionEntity.class);
        }
        catch (RestClientException e)
        {
            // A null result means a handler swallowed a client failure. With no handler, the
            // caller receives the exception instead.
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
