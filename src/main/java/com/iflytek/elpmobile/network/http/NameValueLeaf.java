/*
 * Deepest NameValue subtype; it adds nothing beyond the NameValueMiddle constructor.
 */
package com.iflytek.elpmobile.network.http;

public class NameValueLeaf extends NameValueMiddle{

    public NameValueLeaf(String name, String value) {
        super(name, value);
    }
}
