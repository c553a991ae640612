/*
 * Declares the REST contract for updating a user. The caller passes an already serialized JSON
 * string as the POST body and receives an Integer reply.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {
    GsonHttpMessageConverter.class
})
public interface UpdateUserByIdService
    extends RestClientErrorHandling
{

    @Post("/UpdateUserById")
    @Accept("application/json")
    public abstract ResponseEntity<Integer> UpdateUserById(String jsonString);

    // Sets the base that is prefixed to /UpdateUserById.
    public abstract void setRootUrl(String rootUrl);
}
