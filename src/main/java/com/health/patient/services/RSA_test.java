/*
 * Declares setRootUrl and a POST to the testRsa path that sends a JSON string and reads the JSON
 * reply as text. RSA_test_ implements both, plus the error-handler setter from
 * RestClientErrorHandling.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface RSA_test extends RestClientErrorHandling
{
  public abstract void setRootUrl(String rootUrl);

  @Post("/testRsa")
  @Accept("application/json")
  public abstract ResponseEntity<String> testRsa(String jsonString);
}
