/*
 * Declares the client contract that posts a JSON string to GetCurrentStepData and decodes the
 * reply with Gson into LstCurrentStepData, with the root URL and error handler set by the caller
 * beforehand.
 */
package com.health.patient.services;

import com.health.patient.entity.LstCurrentStepData;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface GetCurrentStepDataService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/GetCurrentStepData")
  ResponseEntity<LstCurrentStepData> getCurrentStepData(String jsonString);
}
