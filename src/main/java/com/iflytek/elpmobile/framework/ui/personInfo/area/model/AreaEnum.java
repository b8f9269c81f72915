/*
 * Names the three levels of the area hierarchy, province down to county.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area.model;

import java.io.Serializable;

public enum AreaEnum implements Serializable {
    PROVINCE,
    CITY,
    COUNTY,
}
