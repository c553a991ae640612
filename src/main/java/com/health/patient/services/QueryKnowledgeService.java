/*
 * Declares a POST to the QueryKnowledge path that asks for JSON and returns the reply as text.
 * QueryKnowledgeService_ carries it out, configured through setRootUrl and the inherited
 * error-handler setter.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface QueryKnowledgeService extends RestClientErrorHandling
{

  @Post("/QueryKnowledge")
  @Accept("application/json")
  ResponseEntity<String> queryKnowledge(String jsonString);

  void setRootUrl(String rootUrl);
}
