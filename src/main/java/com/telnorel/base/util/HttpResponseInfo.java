/*
 * Result of HttpRequestTask: the outcome plus the body as text and as raw bytes.
 */
package com.telnorel.base.util;

public class HttpResponseInfo {
    public EHttpResponseStatus Status;
    // 回复的文本
    public String Content;
    // 回复的原始字节
    public byte[] OutputStream;
}
