/*
 * Declares the client contract that posts to GetHospital with no request body and reads back a
 * LstHospital via Gson; the error handler setter comes from RestClientErrorHandling.
 */
package com.health.patient.services;

import com.health.patient.entity.LstHospital;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class})
public interface GetHospitalService extends RestClientErrorHandling {
  void setRootUrl(String rootUrl);

  @Accept("application/json")
  @Post("/GetHospital")
  ResponseEntity<LstHospital> getHospital();
}
