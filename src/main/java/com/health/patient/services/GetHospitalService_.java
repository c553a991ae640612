/*
 * Fetches a LstHospital by posting to GetHospital under the configured root URL; the method takes
 * no argument and sends no body. Client errors go to the registered handler, which yields a null
 * return, or are rethrown.
 */
package com.health.patient.services;

import com.health.patient.entity.LstHospital;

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

public final class GetHospitalService_ implements GetHospitalService {
  private String rootUrl;

  private RestErrorHandler restErrorHandler;

  private RestTemplate restTemplate;

  public GetHospitalService_() {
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
  public ResponseEntity<LstHospital> getHospital() {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.<MediaType>singletonList(MediaType.parseMediaType("application/json")));
    // The entity carries only the Accept header, so the POST is sent with an empty body.
    HttpEntity<Object> httpEntity = new HttpEntity<Object>(headers);
    ResponseEntity<LstHospital> _result = null;
    try {
      // The reply is decoded by the converters; Gson, appended in the constructor, reads it when
      // no earlier default converter claims LstHospital.
      _result = restTemplate.exchange(rootUrl.concat("/GetHospital"), HttpMethod.POST, httpEntity, LstHospital.class);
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
