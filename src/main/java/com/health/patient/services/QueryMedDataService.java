/*
 * Maps QueryMedDataMethod to a POST on the GetMedData path with a JSON Accept header, returning
 * the reply as text. QueryMedDataService_ implements it and needs setRootUrl first.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface QueryMedDataService extends RestClientErrorHandling
{

  @Post("/GetMedData")
  @Accept("application/json")
  ResponseEntity<String> QueryMedDataMethod(String jsonstr);

  void setRootUrl(String rootUrl);
}
