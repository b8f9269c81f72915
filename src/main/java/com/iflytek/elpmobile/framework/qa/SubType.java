/*
 * Pairs each constant with a fixed string code.
 */
package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;

public enum SubType implements Serializable {
    AUTO("10"),
    HAND("11");

    private String type;

    private SubType(String type) {
        this.type = type;
    }

    /**
     * Returns the constructor's code, such as 10 for AUTO.
     */
    public String getType() {
        return type;
    }
}
