/*
 * Posts a JSON request string to GetComplainLst under the configured root URL and decodes the
 * reply into a LstComplainInfoEntity. Each call builds its own headers and entity, so only the
 * root URL, handler and template are shared between calls.
 */
package com.health.patient.services;

import com.health.patient.entity.LstComplainInfoEntity;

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

public final class GetComplainLstService_ implements GetComplainLstService {
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public GetComplainLstService_() {
    rootUrl = "";
    restTemplate = new RestTemplate();
    // Added last, after the RestTemplate defaults, so it handles the entity type only when no
    // earlier converter can read it.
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
  public ResponseEntity<LstComplainInfoEntity> getComplainLst(String jsonString) {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    ResponseEntity<LstComplainInfoEntity> _result = null;
    try {
      // A 4xx or 5xx reply makes the template's default error handling throw a RestClientException
      // subclass, which lands in the catch below.
      _result = restTemplate.exchange(rootUrl.concat("/GetComplainLst"), HttpMethod.POST, httpEntity, LstComplainInfoEntity.class);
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
