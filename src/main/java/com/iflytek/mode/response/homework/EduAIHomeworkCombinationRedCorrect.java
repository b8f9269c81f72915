/*
 * Holds a red-correct result as engine info, a protocol string and a list of
 * EduAIHomeworkCombinationRedRegion entries, each of which pairs a coord with a recog.
 */
package com.iflytek.mode.response.homework;

import java.util.ArrayList;
import java.util.List;

/**
 * Public, so code outside this package can read the red-correct result and call its getters.
 */
public class EduAIHomeworkCombinationRedCorrect {
    private EduAIHomeworkCombinationEngineInfo engineInfo;
    private String protocol;

    public EduAIHomeworkCombinationEngineInfo getEngineInfo() {
        return engineInfo;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Returns the very list object that setRegion stored or the field initializer created, so
     * changes made through it alter this result.
     */
    public List<EduAIHomeworkCombinationRedRegion> getRegion() {
        return region;
    }

    public void setEngineInfo(EduAIHomeworkCombinationEngineInfo engineInfo) {
        this.engineInfo = engineInfo;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRegion(List<EduAIHomeworkCombinationRedRegion> region) {
        this.region = region;
    }

    /**
     * Initialized to an empty ArrayList, so a result with no regions yields size 0 rather than
     * null, unless setRegion(null) replaces it.
     */
    private List<EduAIHomeworkCombinationRedRegion> region = new ArrayList<>();

}
