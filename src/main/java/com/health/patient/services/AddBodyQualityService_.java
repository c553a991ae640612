/*
 * Implements the body-quality client on its own RestTemplate. setRootUrl and setRestErrorHandler
 * only store state. addBodyQuality appends "/AddBodyQuality" to the stored root, POSTs the
 * caller's JSON string with a JSON Accept header, and maps the reply body to an Integer through
 * the added Gson converter. Failures go to the handler if one is set and are rethrown otherwise.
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

public final class AddBodyQualityService_
  implements AddBodyQualityService
{
  private RestErrorHandler restErrorHandler;
  private RestTemplate restTemplate = new RestTemplate();
  private String rootUrl = "";
  
  public AddBodyQualityService_()
  {
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
  }
  
  public ResponseEntity<Integer> addBodyQuality(String json)
  {
    HttpHeaders httpHeaders = new HttpHeaders();
    httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity httpEntity = new HttpEntity(json, httpHeaders);
    ResponseEntity httpResponse = null;
    try
    {
      httpResponse = this.restTemplate.exchange(this.rootUrl.concat("/AddBodyQuality"), HttpMethod.POST, httpEntity, Integer.class);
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
