/*
 * Top-level body of a correction recognition result, grouping engine details, a protocol string
 * and the list of recognized regions.
 */
package com.iflytek.mode.response.afterclass;

import java.util.ArrayList;
import java.util.List;

public class AfterClassCorrectRecognitionResult {

    private AfterClassCorrectRecognitionEngineInfo engineInfo;
    private String protocol;
    /**
     * Starts as an empty list, so getRegion gives an empty list rather than null until setRegion
     * replaces it, and setRegion can store null.
     */
    private List<AfterClassCorrectRecognitionRegion> region = new ArrayList<>();

    public AfterClassCorrectRecognitionEngineInfo getEngineInfo() {
        return engineInfo;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Returns the stored list itself, so adding to it changes this result.
     */
    public List<AfterClassCorrectRecognitionRegion> getRegion() {
        return region;
    }

    public void setEngineInfo(AfterClassCorrectRecognitionEngineInfo engineInfo) {
        this.engineInfo = engineInfo;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRegion(List<AfterClassCorrectRecognitionRegion> region) {
        this.region = region;
    }
}
