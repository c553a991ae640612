/*
 * Sends a record id as the body of a POST to RemoveDietaryRecord and returns the server's Integer
 * reply. The Integer body and the reply go through the converter list, which ends with the Gson
 * converter added in the constructor. Failures go to the error handler or are rethrown.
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

public final class RemoveDietaryRecordService_ implements RemoveDietaryRecordService
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public RemoveDietaryRecordService_() {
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

  public ResponseEntity<Integer> removeDietaryRecord(Integer id)
  {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    // With a null id the entity has no body, so the POST is sent empty.
    HttpEntity<Integer> httpEntity = new HttpEntity<Integer>(id, headers);
    try {
      // Integer.class asks the converters to read the reply body as an Integer.
      return this.restTemplate.exchange(this.rootUrl.concat("/RemoveDietaryRecord"), HttpMethod.POST, httpEntity, Integer.class);
    } catch (RestClientException e) {
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
        // Null here means the failure went to the handler rather than being thrown.
        return null;
      }
      throw e;
    }
  }
}
