/*
 * Declares a POST to SendOffLineData that sends a JSON string but reads the reply as an Integer,
 * with JSON requested through Accept. setRootUrl and the inherited error-handler setter configure
 * whatever implements it.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface SendOffLineDataService extends RestClientErrorHandling
{

  @Post("/SendOffLineData")
  @Accept("application/json")
  ResponseEntity<Integer> sendOffLineData(String jsonString);

  void setRootUrl(String rootUrl);
}
