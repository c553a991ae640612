/*
 * Posts the caller's JSON string to QueryLastMapGpsForPhone under the configured root and returns
 * the raw reply. Each instance owns its own RestTemplate, root and optional error handler. So
 * setRootUrl must run on the same instance before QueryLastMapGps is called.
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

public final class QueryLastGpsByUserService_ implements QueryLastGpsByUserService
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public QueryLastGpsByUserService_() {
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

  public ResponseEntity<String> QueryLastMapGps(String jsonstr)
  {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    // No Content-Type is set, so the converter chosen to write the String body decides it.
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonstr, headers);
    try {
      // The root is joined with no separator check: root "gps" yields
      // "gps/QueryLastMapGpsForPhone".
      return this.restTemplate.exchange(this.rootUrl.concat("/QueryLastMapGpsForPhone"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
        // A null return happens only when a handler is registered; otherwise the caller sees the
        // exception.
        return null;
      }
      throw e;
    }
  }
}
