package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * A service tag shown on a course card.
 */
public class ServiceTagInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
