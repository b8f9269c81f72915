/*
 * NameValueBase subtype; it is the type HttpEntity returns for content type and encoding.
 */
package com.iflytek.elpmobile.network.http;

public class NameValueMiddle extends NameValueBase{

    public NameValueMiddle(String name, String value) {
        super(name, value);
    }
}
