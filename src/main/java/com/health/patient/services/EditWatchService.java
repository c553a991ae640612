/*
 * Declares the client contract that posts a JSON string to EditWatchUser and returns the raw
 * response body as a String, using Gson conversion and the error handler hook from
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
public interface EditWatchService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/EditWatchUser")
  ResponseEntity<String> QueryWatchUserMethod(String jsonString);
}
