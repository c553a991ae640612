/*
 * Declares the client contract that posts a JSON string to GetCurrentData and receives a
 * CurrentData object decoded by Gson, inheriting the error handler setter from
 * RestClientErrorHandling.
 */
package com.health.patient.services;

import com.health.patient.entity.CurrentData;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface GetCurrentDataService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/GetCurrentData")
  ResponseEntity<CurrentData> getCurrentData(String jsonString);
}
