/*
 * Posts a caller-built JSON string to SendHeartData under the configured root and returns the
 * reply as raw text. The instance keeps the root, its own RestTemplate and an optional error
 * handler, and every call reads all three.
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

public final class SendHeartDataService_ implements SendHeartDataService
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public SendHeartDataService_() {
    // Left empty, the root adds nothing, so the URL would be just "/SendHeartData".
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

  public ResponseEntity<String> sendHeartData(String jsonstr)
  {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    // The string is sent as given; nothing here checks that it is valid JSON.
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonstr, headers);
    try {
      return this.restTemplate.exchange(this.rootUrl.concat("/SendHeartData"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      if (this.restErrorHandler != null) {
        // Once reported to the handler, the failure becomes a null return instead of an exception.
        this.restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
}
