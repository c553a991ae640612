/*
 * Declares sendHeartData, a POST to SendHeartData that carries a JSON string and asks for a JSON
 * reply read as text. SendHeartDataService_ implements it and reads the root set by setRootUrl.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface SendHeartDataService extends RestClientErrorHandling
{

  @Post("/SendHeartData")
  @Accept("application/json")
  ResponseEntity<String> sendHeartData(String jsonString);

  void setRootUrl(String rootUrl);
}
