/*
 * Callback that receives the subject a user picks from the selection grid.
 */
package com.iflytek.elpmobile.pocket.ui.widget.selectsubject;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo.SubjectInfo;

public interface OnSubjectSelectListener {

    void onSelectSubject(SubjectInfo subject);

}
