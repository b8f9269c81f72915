package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import java.io.Serializable;

/**
 * Kind of a basic point on the study route; value is the name shown for it.
 */
public class RouteBasicType implements Serializable {

    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
