/*
 * Serializable city record with public id and display name fields.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.model;

import java.io.Serializable;

/**
 * 市信息
 */
public class City implements Serializable {
    public String cityId;
    public String cityName;
}
