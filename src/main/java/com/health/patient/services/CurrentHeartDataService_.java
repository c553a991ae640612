/*
 * Sends a caller-built JSON string by POST to GetCurrentHeartData under a configurable root URL
 * and turns the JSON reply into a CurrentHeartDataEntity. The root URL must be set first, and the
 * optional error handler decides how failures end.
 */
package com.health.patient.services;

import com.health.patient.entity.CurrentHeartDataEntity;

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

public final class CurrentHeartDataService_ implements CurrentHeartDataService {
  /**
   * Empty until setRootUrl runs; a null here makes each request throw NullPointerException at
   * concat.
   */
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public CurrentHeartDataService_() {
    rootUrl = "";
    restTemplate = new RestTemplate();
    // Appended after the default converters; the first converter able to read the reply type is
    // the one used.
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
  public ResponseEntity<CurrentHeartDataEntity> getCurrentHeartData(String jsonString) {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    // Left null and returned as null when a RestClientException goes to a registered handler
    // rather than being rethrown.
    ResponseEntity<CurrentHeartDataEntity> _result = null;
    try {
      _result = restTemplate.exchange(rootUrl.concat("/GetCurrentHeartData"), HttpMethod.POST, httpEntity, CurrentHeartDataEntity.class);
    } catch (RestClientException e) {
      if (restErrorHandler!=null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return _result;
  }
}
