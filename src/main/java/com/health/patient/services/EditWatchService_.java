/*
 * Posts a JSON string to EditWatchUser under the configured root URL and hands back the response
 * body as a String. A registered RestErrorHandler receives any RestClientException; without one,
 * the exception is rethrown to the caller.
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

public final class EditWatchService_ implements EditWatchService {
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public EditWatchService_() {
    // Requests use the bare path until setRootUrl adds a prefix; a root ending in /api gives a URL
    // ending in /api/EditWatchUser, while a trailing slash on the root would give a double slash.
    rootUrl = "";
    restTemplate = new RestTemplate();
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
  public ResponseEntity<String> QueryWatchUserMethod(String jsonString) {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    ResponseEntity<String> _result = null;
    try {
      _result = restTemplate.exchange(rootUrl.concat("/EditWatchUser"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      if (restErrorHandler!=null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        // Only RestClientException is routed to the handler; other runtime exceptions propagate
        // regardless.
        throw e;
      }
    }
    return _result;
  }
}
