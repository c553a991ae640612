/*
 * Declares the knowledge classification query: a JSON string is POSTed to /QueryKnowledgeClass.
 * The JSON reply is returned as a raw String for the caller to parse.
 */
package com.health.patient.services;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 饮食知识分类查询
 */
@Rest(converters = { GsonHttpMessageConverter.class })
public abstract interface QueryKnowledgeClassService extends RestClientErrorHandling {
	// The Accept header only asks for application/json; the declared String result leaves all
	// parsing to the caller.
	@Accept("application/json")
	@Post("/QueryKnowledgeClass")
	// Knowledge classification
	public abstract ResponseEntity<String> queryKnowledgeClass(
			String jsonstr);

	// Sets the base URL that the /QueryKnowledgeClass path is appended to.
	public abstract void setRootUrl(String rootUrl);

}
