package com.iflytek.edu.apm.base.network;

/**
 * How HttpClient sends a request: GET with query parameters, POST with a JSON body, or POST with
 * a given request body.
 */
enum HttpMethod {
    GET,
    POST,
    POST_RAW
}
