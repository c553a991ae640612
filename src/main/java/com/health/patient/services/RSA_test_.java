/*
 * Posts a JSON string to testRsa under the configured root and returns the reply text unchanged.
 * It does no encryption or signing itself, so the string is sent exactly as given.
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

public final class RSA_test_
  implements RSA_test
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public RSA_test_()
  {
    // Empty by default, so a call made before setRootUrl targets the bare "/testRsa" path.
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

  public ResponseEntity<String> testRsa(String jsonString)
  {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonString, headers);
    try {
      // Both transport failures and 4xx or 5xx statuses surface as RestClientException, caught
      // below.
      return this.restTemplate.exchange(this.rootUrl.concat("/testRsa"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      // A registered handler absorbs the exception and the method returns null; with no handler,
      // the exception is rethrown.
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
}
