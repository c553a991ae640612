/*
 * Posts a caller-built JSON string to the QueryKnowledgeClass path under a configurable root and
 * returns the raw reply text. Set the root with setRootUrl before calling. An optional error
 * handler decides whether a failure is thrown or turned into a null return.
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

public final class QueryKnowledgeClassService_ implements QueryKnowledgeClassService
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public QueryKnowledgeClassService_() {
    this.rootUrl = "";

    this.restTemplate = new RestTemplate();
    // Gson is appended, so converters already in the list are tried before it.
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

  public ResponseEntity<String> queryKnowledgeClass(String jsonStr)
  {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonStr, headers);
    try {
      // The URL is plain concatenation: root "api/" gives "api//QueryKnowledgeClass", and a null
      // root throws NullPointerException here.
      return this.restTemplate.exchange(this.rootUrl.concat("/QueryKnowledgeClass"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      // Callers that install a handler must check for a null response.
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
}
