/*
 * Declares a REST client that POSTs a JSON string to "/AddDietaryRecord" and reads an Integer
 * reply. The root URL must be set before calling, and error-handler support comes from the
 * extended interface.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface AddDietaryRecordService
  extends RestClientErrorHandling
{
  @Accept("application/json")
  @Post("/AddDietaryRecord")
  public abstract ResponseEntity<Integer> addDietaryRecord(String json);
  
  public abstract void setRootUrl(String rootUrl);
}
