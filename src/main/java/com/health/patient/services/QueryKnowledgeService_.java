/*
 * Sends a JSON string to the QueryKnowledge path under the configured root and returns the reply
 * body as text. It also sets the request Content-Type explicitly. A failure either goes to a
 * registered error handler or is thrown to the caller.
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

public final class QueryKnowledgeService_ implements QueryKnowledgeService
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public QueryKnowledgeService_() {
    // The empty default means the URL is only the path until setRootUrl supplies the scheme and
    // host.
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

  public ResponseEntity<String> queryKnowledge(String jsonStr)
  {
    HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
    // The title searched for is Chinese text: the String converter writes it in the charset named here.
    headers.setContentType(MediaType.parseMediaType("text/plain;charset=UTF-8"));
    HttpEntity<String> httpEntity = new HttpEntity<String>(jsonStr, headers);
    try {
      // A 4xx or 5xx status makes RestTemplate's default error handler throw a RestClientException
      // subclass, which lands in the catch below.
      return this.restTemplate.exchange(this.rootUrl.concat("/QueryKnowledge"), HttpMethod.POST, httpEntity, String.class);
    } catch (RestClientException e) {
      // A handler turns the failure into a null return, so callers that install one must
      // null-check the response.
      if (this.restErrorHandler != null) {
        this.restErrorHandler.onRestClientExceptionThrown(e);
        return null;
      }
      throw e;
    }
  }
}
