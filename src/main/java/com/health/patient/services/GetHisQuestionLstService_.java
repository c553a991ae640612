/*
 * Posts a caller-built JSON string to GetHisQuestionLst under the configured root URL and decodes
 * the reply into a HisQuestionLstEntity. Template, root URL and handler are shared fields, while
 * headers and body are rebuilt per call.
 */
package com.health.patient.services;

import com.health.patient.entity.HisQuestionLstEntity;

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

public final class GetHisQuestionLstService_ implements GetHisQuestionLstService {
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public GetHisQuestionLstService_() {
    // A null root set later would make concat throw NullPointerException on the next request,
    // outside the RestClientException catch.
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
  public ResponseEntity<HisQuestionLstEntity> getHisQuestionLst(String jsonString) {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    ResponseEntity<HisQuestionLstEntity> _result = null;
    try {
      // The URL is plain concatenation, so a trailing slash on the root gives a double slash
      // before the path.
      _result = restTemplate.exchange(rootUrl.concat("/GetHisQuestionLst"), HttpMethod.POST, httpEntity, HisQuestionLstEntity.class);
    } catch (RestClientException e) {
      if (restErrorHandler!=null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        // Rethrown unchanged when no handler is set, so callers then see the original exception
        // type.
        throw e;
      }
    }
    return _result;
  }
}
