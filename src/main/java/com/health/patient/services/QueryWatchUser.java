/*
 * Declares a single POST, QueryWatchUserMethod, against the QueryWatchUser path. It sends a JSON
 * string and asks for JSON back as text. QueryWatchUser_ implements it; call setRootUrl before
 * use.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters={GsonHttpMessageConverter.class})
public abstract interface QueryWatchUser extends RestClientErrorHandling
{

  @Post("/QueryWatchUser")
  @Accept("application/json")
  ResponseEntity<String> QueryWatchUserMethod(String jsonstr);

  void setRootUrl(String rootUrl);
}
