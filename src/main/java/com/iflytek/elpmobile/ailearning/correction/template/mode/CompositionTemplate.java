/*
 * Composition entry read from a template list; its composition id comes from templateId, not id.
 */
package com.iflytek.elpmobile.ailearning.correction.template.mode;

import com.iflytek.elpmobile.ailearning.correction.view.composition.EnglishComposition;

public class CompositionTemplate extends EnglishComposition {
    public String id;
    public String templateId;

    @Override
    public String getCompositionId() {
        return templateId;
    }
}
