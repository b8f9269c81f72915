/*
 * Serializable base record for a composition list entry, carrying its title, body text and type
 * label.
 */
package com.iflytek.elpmobile.ailearning.correction.view.composition;

import java.io.Serializable;

public class EnglishComposition implements Serializable {

    public String title;
    public String text;
    public String type;

    public String getCompositionId() {
        return "";
    }
}
