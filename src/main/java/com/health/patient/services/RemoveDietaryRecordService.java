/*
 * Declares a POST to RemoveDietaryRecord that sends a record id, requests JSON and reads the reply
 * as an Integer. RemoveDietaryRecordService_ implements it once setRootUrl names the server root.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface RemoveDietaryRecordService extends RestClientErrorHandling
{

  @Post("/RemoveDietaryRecord")
  @Accept("application/json")
  ResponseEntity<Integer> removeDietaryRecord(Integer id);

  void setRootUrl(String rootUrl);
}
