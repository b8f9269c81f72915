/*
 * Serializable holder for a single template type string.
 */
package com.iflytek.elpmobile.ailearning.correction.template.mode;

import java.io.Serializable;

public class TemplateType implements Serializable{
    public String type;
}
