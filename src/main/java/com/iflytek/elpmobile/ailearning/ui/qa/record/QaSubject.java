/*
 * One entry of the subject list. code is sent with record requests, name is shown in the header
 * and the filter, and def equal to 1 marks the default subject.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import java.io.Serializable;

public class QaSubject implements Serializable{
    private String code;
    private String name;
    private int def;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int def) {
        this.def = def;
    }
}
