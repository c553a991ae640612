/*
 * Posts a JSON string to GetCurrentStepData under the configured root URL and returns the reply
 * decoded as LstCurrentStepData. The root URL and optional error handler are stored in fields and
 * read on every request, so they need setting before the first call.
 */
package com.health.patient.services;

import com.health.patient.entity.LstCurrentStepData;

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

public final class GetCurrentStepDataService_ implements GetCurrentStepDataService {
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public GetCurrentStepDataService_() {
    rootUrl = "";
    // One template per service instance, reused by every call.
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
  public ResponseEntity<LstCurrentStepData> getCurrentStepData(String jsonString) {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    // The caller's string goes out unchanged as the body; this method does no JSON building or
    // checking.
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    ResponseEntity<LstCurrentStepData> _result = null;
    try {
      _result = restTemplate.exchange(rootUrl.concat("/GetCurrentStepData"), HttpMethod.POST, httpEntity, LstCurrentStepData.class);
    } catch (RestClientException e) {
      // With a handler present the exception is consumed and the method falls through to return
      // null.
      if (restErrorHandler!=null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return _result;
  }
}
