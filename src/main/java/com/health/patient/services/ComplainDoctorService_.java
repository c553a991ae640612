/*
 * Implements the doctor-complaint client on its own RestTemplate. setRootUrl and
 * setRestErrorHandler only store state. getComplainEntity appends "/ComplainDoctor" to the stored
 * root and POSTs the caller's string. Unlike the sibling clients, it pairs a JSON Accept header
 * with an explicit plain-text UTF-8 Content-Type. It then maps the reply body to an Integer
 * through the added Gson converter. Failures go to the handler if one is set and are rethrown
 * otherwise.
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

public final class ComplainDoctorService_
  implements ComplainDoctorService
{
  private RestErrorHandler restErrorHandler;
  private RestTemplate restTemplate = new RestTemplate();
  /**
   * Defaults to empty, so without setRootUrl the request targets the bare path "/ComplainDoctor".
   * Setting null instead makes the later concat throw NullPointerException.
   */
  private String rootUrl = "";
  
  public ComplainDoctorService_()
  {
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
  }
  
  public ResponseEntity<Integer> getComplainEntity(String json)
  {
    HttpHeaders httpHeaders = new HttpHeaders();
    httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    // The body is Chinese text: the String converter writes it in the charset named here.
    httpHeaders.setContentType(MediaType.parseMediaType("text/plain;charset=UTF-8"));
    HttpEntity httpEntity = new HttpEntity(json, httpHeaders);
    ResponseEntity httpResponse = null;
    try
    {
      httpResponse = this.restTemplate.exchange(this.rootUrl.concat("/ComplainDoctor"), HttpMethod.POST, httpEntity, Integer.class);
    }
    catch (RestClientException e)
    {
      // When a handler is set, it receives the exception and the method then returns null, so
      // callers must null-check the result.
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return httpResponse;
  }
  
  public void setRootUrl(String rootUrl)
  {
    this.rootUrl = rootUrl;
  }
  
  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }
}
