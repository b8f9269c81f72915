package com.iflytek.elpmobile.framework.ui.usersetting.view.clazz;

import java.io.Serializable;

/**
 * A class of a school, as the class list request returns it.
 */
public class ClazzInfo implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
