/*
 * Declares the client contract that posts a JSON string to GetLastHealthRecord and returns the
 * response body as a plain String, with Gson registered as converter and error handling from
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
public interface GetLastHealthRecordService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/GetLastHealthRecord")
  ResponseEntity<String> getLastHealthRecord(String jsonString);
}
