/*
 * Holds one page of composition templates parsed from the paged template reply, plus the integer
 * finish.
 */
package com.iflytek.elpmobile.ailearning.correction.template.mode;

import java.io.Serializable;
import java.util.List;

public class TemplateInfo implements Serializable {
    public List<CompositionTemplate> templatePage;
    public int finish;
}
