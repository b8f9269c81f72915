/*
 * Serializable district record with public id and display name fields.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.model;

import java.io.Serializable;

public class District implements Serializable {
    public String districtId;
    public String districtName;
}
