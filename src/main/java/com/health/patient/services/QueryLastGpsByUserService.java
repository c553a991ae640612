/*
 * Declares a POST to QueryLastMapGpsForPhone that takes a JSON string and asks for a JSON reply
 * read as text. QueryLastGpsByUserService_ implements it, and an inherited setter supplies the
 * error handler.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface QueryLastGpsByUserService extends RestClientErrorHandling
{

  @Post("/QueryLastMapGpsForPhone")
  @Accept("application/json")
  ResponseEntity<String> QueryLastMapGps(String jsonstr);

  void setRootUrl(String rootUrl);
}
