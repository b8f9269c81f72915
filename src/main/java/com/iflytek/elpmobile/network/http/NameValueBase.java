/*
 * NameValue subtype whose constructor only passes name and value up.
 */
package com.iflytek.elpmobile.network.http;

public class NameValueBase extends NameValue{

    public NameValueBase(String name, String value) {
        super(name, value);
    }
}
