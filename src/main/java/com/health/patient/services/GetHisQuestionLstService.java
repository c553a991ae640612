/*
 * Declares the client contract for posting a JSON string to GetHisQuestionLst and reading back a
 * HisQuestionLstEntity via Gson, plus the root URL setter and the error handler setter from
 * RestClientErrorHandling.
 */
package com.health.patient.services;

import com.health.patient.entity.HisQuestionLstEntity;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface GetHisQuestionLstService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/GetHisQuestionLst")
  ResponseEntity<HisQuestionLstEntity> getHisQuestionLst(String jsonString);
}
