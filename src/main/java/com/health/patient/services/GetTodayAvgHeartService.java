/*
 * Declares the client contract that posts a JSON string to GetTodayAvgHeart and reads the reply as
 * a Double through Gson, with the error handler setter inherited from RestClientErrorHandling.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface GetTodayAvgHeartService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/GetTodayAvgHeart")
  ResponseEntity<Double> getTodayAvgHeart(String jsonString);
}
