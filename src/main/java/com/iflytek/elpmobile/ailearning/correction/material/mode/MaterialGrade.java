/*
 * Serializable grade option pairing a display name with its matching code.
 */
package com.iflytek.elpmobile.ailearning.correction.material.mode;

import java.io.Serializable;

public class MaterialGrade implements Serializable {
    public String name;
    public String code;
}
