/*
 * Chooses how HttpUtility.execute sends params: GET puts them in the query, POST sends them as a
 * form body.
 */
package com.obbedex.http.config;

public enum HttpMethod {
    GET, POST
}
