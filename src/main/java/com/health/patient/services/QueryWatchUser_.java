/*
 * Sends a JSON string to QueryWatchUser under the configured root and returns the reply body as
 * text. A failure either goes to the error handler, if one was set, or propagates to the caller.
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

public final class QueryWatchUser_ implements QueryWatchUser
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public QueryWatchUser_() {
    // An empty root leaves only the path in the URL, so setRootUrl must come before the first
    // request.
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

  public ResponseEntity<String> QueryWatchUserMethod(String jsonstr)
  {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonstr, headers);
    try {
      // The reply type is String, so the body arrives unparsed and any JSON decoding is left to
      // the caller.
      return this.restTemplate.exchange(this.rootUrl.concat("/QueryWatchUser"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
        // A successful exchange yields a ResponseEntity, so a null here marks a failure already
        // reported to the handler.
        return null;
      }
      throw e;
    }
  }
}
