/*
 * A code and name pair with getters only; nothing here sets the fields, so they arrive through
 * deserialization or reflection.
 */
package com.iflytek.elpmobile.paper.data;

import java.io.Serializable;

/**
 * The subject of a downloaded volume.
 */
public class PaperSubjectInfo implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
