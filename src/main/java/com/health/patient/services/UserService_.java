/*
 * Runs the health-data query as a GET to /QueryHealthData/{jsonstr}, putting the caller's JSON
 * text into the path and returning the raw reply string. A RestTemplate with Gson appended, a root
 * URL and an optional error handler make up the instance state; the root should be set first. On a
 * RestClientException the handler, if any, is notified and null is returned; otherwise the
 * exception propagates.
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

public final class UserService_
    implements UserService
{

    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;
    /**
     * Empty until setRootUrl runs, leaving a relative URL.
     */
    private String rootUrl;

    public UserService_()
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

    public ResponseEntity<String> getUserInfoList(String jsonstr)
    {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        // The entity carries only headers because a GET here sends no body.
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        // The key must match the {jsonstr} template name exactly, or expansion has no value for
        // it.
        urlVariables.put("jsonstr", jsonstr);
        ResponseEntity<String> responseEntity;
        try
        {
            // RestTemplate expands the template from the map and encodes the variable. Root R plus
            // JSON text J therefore becomes R + "/QueryHealthData/" + encoded J, with characters
            // like spaces and braces escaped.
            responseEntity = restTemplate.exchange(rootUrl.concat("/QueryHealthData/{jsonstr}"), HttpMethod.GET, requestEntity, String.class, urlVariables);
        }
        catch (RestClientException e)
        {
            // Without a handler the caller receives the exception. With one, the handler is told
            // and the method returns null.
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
