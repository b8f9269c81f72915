/*
 * Composition entry from the material list; getCompositionId is overridden to return materialId
 * rather than id as its identifier.
 */
package com.iflytek.elpmobile.ailearning.correction.material.mode;

import com.iflytek.elpmobile.ailearning.correction.view.composition.EnglishComposition;

public class CompositionMaterial extends EnglishComposition {
    public String id;
    public String materialId;
    public String gradeCode;
    public String gradeName;

    @Override
    public String getCompositionId() {
        return materialId;
    }
}
