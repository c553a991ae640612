/*
 * Declares the REST contract for asking the server for its latest version record. It is a JSON
 * POST whose Integer argument is the request body, and the reply is read with Gson into a
 * VersionEntity.
 */
package com.health.patient.services;

import com.health.patient.entity.VersionEntity;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {
    GsonHttpMessageConverter.class
})
public interface UpdataInfoService
    extends RestClientErrorHandling
{

    @Post("/GetLastVersion")
    @Accept("application/json")
    public abstract ResponseEntity<VersionEntity> getLastVersion(Integer type);

    // The root is prefixed to /GetLastVersion by the implementing class.
    public abstract void setRootUrl(String rootUrl);
}
