/*
 * Describes a request body: its length, its content type and encoding headers, and how its content
 * is read as a stream or written to an output stream.
 */
package com.iflytek.elpmobile.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpEntity {

    boolean isRepeatable();

    boolean isChunked();

    long getContentLength();

    NameValueMiddle getContentType();

    NameValueMiddle getContentEncoding();

    InputStream getContent() throws IOException, IllegalStateException;

    void writeTo(OutputStream outputStream) throws IOException;

    boolean isStreaming();

    void consumeContent() throws IOException;


}
