/*
 * Declares one POST endpoint, QueryMapGpsByWatch, which takes a JSON string and returns the reply
 * text with JSON requested. QueryMapGpsByUserService_ performs it once setRootUrl has named the
 * server root.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface QueryMapGpsByUserService extends RestClientErrorHandling
{

  @Post("/QueryMapGpsByWatch")
  @Accept("application/json")
  ResponseEntity<String> QueryMapGpsByWatch(String jsonstr);

  void setRootUrl(String rootUrl);
}
