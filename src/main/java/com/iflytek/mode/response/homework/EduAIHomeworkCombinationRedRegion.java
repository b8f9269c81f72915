/*
 * Pairs one coord object with one recog object for a red-correct region. Both start as null, and
 * the class only stores and returns them, with no check that either is present.
 */
package com.iflytek.mode.response.homework;

public class EduAIHomeworkCombinationRedRegion {

    private EduAIHomeworkCombinationRedRegionCoord coord;
    private EduAIHomeworkCombinationRedRegionRecog recog;

    public EduAIHomeworkCombinationRedRegionCoord getCoord() {
        return coord;
    }

    public EduAIHomeworkCombinationRedRegionRecog getRecog() {
        return recog;
    }

    public void setCoord(EduAIHomeworkCombinationRedRegionCoord coord) {
        this.coord = coord;
    }

    public void setRecog(EduAIHomeworkCombinationRedRegionRecog recog) {
        this.recog = recog;
    }


}
