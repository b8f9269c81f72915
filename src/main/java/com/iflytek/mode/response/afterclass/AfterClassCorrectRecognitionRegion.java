/*
 * Pairs one recognition payload with its coordinates for a single region of a correction result;
 * both are plain references that stay null until their setters run.
 */
package com.iflytek.mode.response.afterclass;

public class AfterClassCorrectRecognitionRegion {

    private AfterClassCorrectRecognitionRegionRecog recog;
    private AfterClassCorrectRecognitionRegionCoord coord;

    public AfterClassCorrectRecognitionRegionCoord getCoord() {
        return coord;
    }

    public AfterClassCorrectRecognitionRegionRecog getRecog() {
        return recog;
    }

    public void setCoord(AfterClassCorrectRecognitionRegionCoord coord) {
        this.coord = coord;
    }

    public void setRecog(AfterClassCorrectRecognitionRegionRecog recog) {
        this.recog = recog;
    }
}
