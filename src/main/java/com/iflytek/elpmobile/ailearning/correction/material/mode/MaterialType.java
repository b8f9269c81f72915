/*
 * Serializable wrapper holding a single type string for the material list.
 */
package com.iflytek.elpmobile.ailearning.correction.material.mode;

import java.io.Serializable;

/**
 * 范文类型
 */
public class MaterialType implements Serializable {
    public String type;
}
