/*
 * Declares the client contract for posting a JSON string to DeleteComplain and reading an Integer
 * back, with Gson as the converter and pluggable error handling inherited from
 * RestClientErrorHandling.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface DeleteComplainService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/DeleteComplain")
  ResponseEntity<Integer> getDeleteComplain(String jsonString);
}
