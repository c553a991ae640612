/*
 * Sends a JSON string by POST to GetCurrentData under a settable root URL and returns the reply
 * decoded into CurrentData. Setting a handler turns thrown client errors into a null return;
 * leaving it unset lets them reach the caller.
 */
package com.health.patient.services;

import com.health.patient.entity.CurrentData;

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

public final class GetCurrentDataService_ implements GetCurrentDataService {
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public GetCurrentDataService_() {
    // Empty default, so the request path is just /GetCurrentData until setRootUrl supplies the
    // server prefix.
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
  public ResponseEntity<CurrentData> getCurrentData(String jsonString) {
    HttpHeaders headers = new HttpHeaders();
    // Asks the server for JSON, the format the appended Gson converter reads.
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    ResponseEntity<CurrentData> _result = null;
    try {
      _result = restTemplate.exchange(rootUrl.concat("/GetCurrentData"), HttpMethod.POST, httpEntity, CurrentData.class);
    } catch (RestClientException e) {
      if (restErrorHandler!=null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    // Null means the handler took the failure; otherwise the entity carries status, headers and
    // body.
    return _result;
  }
}
