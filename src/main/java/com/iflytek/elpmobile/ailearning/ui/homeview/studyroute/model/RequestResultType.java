/*
 * Three plain constants with no data; Java enums are already Serializable.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import java.io.Serializable;

public enum RequestResultType implements Serializable {

    UNSTART, SUCCESS, FAIL
}
