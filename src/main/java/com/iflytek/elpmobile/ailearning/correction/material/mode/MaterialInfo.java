/*
 * Serializable page of material compositions plus a finish marker held as a string.
 */
package com.iflytek.elpmobile.ailearning.correction.material.mode;

import java.io.Serializable;
import java.util.List;

public class MaterialInfo implements Serializable {
    public List<CompositionMaterial> materialPage;
    public String finish;
}
