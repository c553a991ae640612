/*
 * Posts a JSON string to GetLastHealthRecord under the configured root URL and returns the reply
 * body as a String rather than a decoded object, leaving any parsing to the caller. Errors go to
 * the optional handler or propagate.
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

public final class GetLastHealthRecordService_ implements GetLastHealthRecordService {
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public GetLastHealthRecordService_() {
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
  public ResponseEntity<String> getLastHealthRecord(String jsonString) {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    // String is read by the first converter able to produce it; Gson, added last, is reached only
    // if no earlier default converter claims String.
    ResponseEntity<String> _result = null;
    try {
      _result = restTemplate.exchange(rootUrl.concat("/GetLastHealthRecord"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      if (restErrorHandler!=null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        // No handler set: the RestClientException leaves the method and no result is returned.
        throw e;
      }
    }
    return _result;
  }
}
