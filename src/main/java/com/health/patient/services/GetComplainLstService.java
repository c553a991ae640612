/*
 * Declares the client contract for posting a JSON string to GetComplainLst and mapping the JSON
 * reply into a LstComplainInfoEntity through Gson, with error handling set through the inherited
 * setRestErrorHandler.
 */
package com.health.patient.services;

import com.health.patient.entity.LstComplainInfoEntity;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface GetComplainLstService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/GetComplainLst")
  ResponseEntity<LstComplainInfoEntity> getComplainLst(String jsonString);
}
