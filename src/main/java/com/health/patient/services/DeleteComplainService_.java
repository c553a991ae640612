/*
 * Posts a caller-supplied JSON string to DeleteComplain under the configured root URL and reads
 * the reply body as an Integer through the converter list. Failures either reach the registered
 * handler or propagate to the caller.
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

public final class DeleteComplainService_ implements DeleteComplainService {
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public DeleteComplainService_() {
    rootUrl = "";
    restTemplate = new RestTemplate();
    // Gson sits last in the converter list, so it reads the Integer only if no earlier default
    // converter claims it.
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
  public ResponseEntity<Integer> getDeleteComplain(String jsonString) {
    HttpHeaders headers = new HttpHeaders();
    // Only Accept is set; the Content-Type of the string body is left to whichever converter
    // writes it.
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    ResponseEntity<Integer> _result = null;
    try {
      _result = restTemplate.exchange(rootUrl.concat("/DeleteComplain"), HttpMethod.POST, httpEntity, Integer.class);
    } catch (RestClientException e) {
      if (restErrorHandler!=null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    // Null when a handler absorbed the failure, so callers have to check before using the entity.
    return _result;
  }
}
