/*
 * Gson target for the subject-list reply; its grades list is handed straight to the view as the
 * selectable subjects.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import java.io.Serializable;
import java.util.List;

public class QaSubjectsResponse implements Serializable {
    private List<QaSubject> grades;

    public List<QaSubject> getGrades() {
        return grades;
    }

    public void setGrades(List<QaSubject> grades) {
        this.grades = grades;
    }

}
