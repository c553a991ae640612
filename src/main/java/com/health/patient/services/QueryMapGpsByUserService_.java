/*
 * Sends a JSON request string to the QueryMapGpsByWatch path and returns the server's reply as an
 * unparsed String inside a ResponseEntity. The root URL and error handler are per-instance state
 * read on every call, so they can be changed between calls.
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

public final class QueryMapGpsByUserService_ implements QueryMapGpsByUserService
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public QueryMapGpsByUserService_() {
    // Until setRootUrl runs, requests go to the bare path "/QueryMapGpsByWatch" with no host.
    this.rootUrl = "";

    this.restTemplate = new RestTemplate();
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
  }

  public void setRootUrl(String rootUrl)
  {
    this.rootUrl = rootUrl;
  }

  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  public ResponseEntity<String> QueryMapGpsByWatch(String jsonstr)
  {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonstr, headers);
    // The exchange is synchronous and returns only after the reply is read or an error is thrown.
    try {
      return this.restTemplate.exchange(this.rootUrl.concat("/QueryMapGpsByWatch"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      // With a handler present the error is consumed and null is returned; without one, the same
      // exception is rethrown unchanged.
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
}
