/*
 * One-method contract for objects that can be told to reload their content through refresh().
 */
package com.iflytek.elpmobile.pocket.ui.studyplan;

public interface Refreshable {
    void refresh();
}
