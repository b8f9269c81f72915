/*
 * Plain Serializable record for one press option, holding its code, name and picture text plus two
 * flags. SubjectPressInfo holds lists of these, and RecommendPressInfo wraps a single one.
 */
package com.iflytek.elpmobile.framework.ui.routestudy.modle;

import java.io.Serializable;

public class PressInfo implements Serializable {
    private String pressCode;
    private String pressName;
    private String pressPicture;
    /**
     * Both flags default to false and are set independently. This class does not keep them
     * consistent with each other or with other items in a list.
     */
    private boolean recommendStatus;
    private boolean chooseStatus;

    public String getPressCode() {
        return pressCode;
    }

    public String getPressName() {
        return pressName;
    }

    public String getPressPicture() {
        return pressPicture;
    }

    public boolean isChooseStatus() {
        return chooseStatus;
    }

    public boolean isRecommendStatus() {
        return recommendStatus;
    }

    public void setChooseStatus(boolean chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public void setPressName(String pressName) {
        this.pressName = pressName;
    }

    public void setPressPicture(String pressPicture) {
        this.pressPicture = pressPicture;
    }

    public void setRecommendStatus(boolean recommendStatus) {
        this.recommendStatus = recommendStatus;
    }
}
