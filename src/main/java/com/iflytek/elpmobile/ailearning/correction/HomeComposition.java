/*
 * Serializable holder for the home screen's example content: one list of composition materials and
 * one list of composition templates, set and read through plain accessors with no copying or null
 * checks.
 */
package com.iflytek.elpmobile.ailearning.correction;

import com.iflytek.elpmobile.ailearning.correction.material.mode.CompositionMaterial;
import com.iflytek.elpmobile.ailearning.correction.template.mode.CompositionTemplate;

import java.io.Serializable;
import java.util.List;

public class HomeComposition implements Serializable {
    /**
     * Either list stays null until its setter is called.
     */
    private List<CompositionMaterial> materialEgs;
    private List<CompositionTemplate> templateEgs;

    public List<CompositionMaterial> getMaterialEgs() {
        return materialEgs;
    }

    public List<CompositionTemplate> getTemplateEgs() {
        return templateEgs;
    }

    public void setMaterialEgs(List<CompositionMaterial> materialEgs) {
        this.materialEgs = materialEgs;
    }

    public void setTemplateEgs(List<CompositionTemplate> templateEgs) {
        this.templateEgs = templateEgs;
    }
}
