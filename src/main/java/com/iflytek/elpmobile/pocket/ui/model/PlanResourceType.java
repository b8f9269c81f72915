package com.iflytek.elpmobile.pocket.ui.model;

import android.text.TextUtils;

/**
 * How a study-plan resource is entered: a plan-learning item, a week-clear item (weekCleanFlag
 * "1" from the server), or entered without the VIP check.
 */
public enum PlanResourceType {
    PLAN_LEARN("0"),
    WEEK_CLEAR("1"),
    UNCHECK_VIP("2");

    private final String value;

    PlanResourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type a route item's weekCleanFlag names; any other flag, or none, is plan learning.
     */
    public static PlanResourceType getTypeByValue(String value) {
        return TextUtils.equals(WEEK_CLEAR.value, value) ? WEEK_CLEAR : PLAN_LEARN;
    }
}
