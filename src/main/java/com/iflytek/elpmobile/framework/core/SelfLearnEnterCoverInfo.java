/*
 * Serializable bean holding a background image URL and a self-learning entry URL, both set through
 * the constructor and replaceable through setters.
 */
package com.iflytek.elpmobile.framework.core;

import java.io.Serializable;

public class SelfLearnEnterCoverInfo implements Serializable {

    private String bgUrl;
    private String selfLearnEnterUlr;

    public SelfLearnEnterCoverInfo(String bgUrl, String selfLearnEnterUlr) {
        this.bgUrl = bgUrl;
        this.selfLearnEnterUlr = selfLearnEnterUlr;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getSelfLearnEnterUlr() {
        return selfLearnEnterUlr;
    }

    public void setSelfLearnEnterUlr(String selfLearnEnterUlr) {
        this.selfLearnEnterUlr = selfLearnEnterUlr;
    }
}
