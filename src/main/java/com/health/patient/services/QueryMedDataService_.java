/*
 * Posts a JSON string to the GetMedData path beneath the configured root and returns the raw reply
 * text. On failure it reports to a registered error handler and returns null, or rethrows if no
 * handler is set.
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

public final class QueryMedDataService_ implements QueryMedDataService
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public QueryMedDataService_() {
    this.rootUrl = "";

    this.restTemplate = new RestTemplate();
    // Gson is appended last, so converters already registered by the RestTemplate are consulted
    // before it.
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

  public ResponseEntity<String> QueryMedDataMethod(String jsonstr)
  {
    HttpHeaders headers = new HttpHeaders();
    // Only Accept is set; the request Content-Type is left to the converter that writes the
    // String.
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonstr, headers);
    try {
      // The request path is GetMedData, not the method's name; with root "med" the URL becomes
      // "med/GetMedData".
      return this.restTemplate.exchange(this.rootUrl.concat("/GetMedData"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
}
