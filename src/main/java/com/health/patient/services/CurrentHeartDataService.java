/*
 * Declares a REST client that POSTs a JSON string to "/GetCurrentHeartData" and reads the reply as
 * a CurrentHeartDataEntity. The root URL must be set before calling, and error-handler support
 * comes from the extended interface.
 */
package com.health.patient.services;

import com.health.patient.entity.CurrentHeartDataEntity;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface CurrentHeartDataService
  extends RestClientErrorHandling
{
  @Accept("application/json")
  @Post("/GetCurrentHeartData")
  public abstract ResponseEntity<CurrentHeartDataEntity> getCurrentHeartData(String json);
  
  public abstract void setRootUrl(String rootUrl);
}
