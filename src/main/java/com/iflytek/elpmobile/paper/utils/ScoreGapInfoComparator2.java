package com.iflytek.elpmobile.paper.utils;

import com.iflytek.elpmobile.paper.ui.exam.model.ScoreGapInfo;

import java.util.Comparator;

/**
 * Orders by SubjectType ordinal alone; no subject is ranked as EXPRIENCE (used for VIPs).
 */
public class ScoreGapInfoComparator2 implements Comparator<ScoreGapInfo> {

    @Override
    public int compare(ScoreGapInfo subject1, ScoreGapInfo subject2) {
        return subject1.getSubjectType().ordinal() - subject2.getSubjectType().ordinal();
    }
}
