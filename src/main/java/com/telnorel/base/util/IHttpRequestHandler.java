/*
 * Receives the HttpResponseInfo of a finished HttpRequestTask on the main thread.
 */
package com.telnorel.base.util;

public interface IHttpRequestHandler {
    void Callback(HttpResponseInfo info);
}
