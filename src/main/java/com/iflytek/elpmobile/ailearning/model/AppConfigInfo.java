/*
 * Holds one integer setting, androidUserGateway, in a serializable bean; it reads 0 until set.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

public class AppConfigInfo implements Serializable {

    private int androidUserGateway;

    public int getAndroidUserGateway() {
        return androidUserGateway;
    }

    public void setAndroidUserGateway(int androidUserGateway) {
        this.androidUserGateway = androidUserGateway;
    }
}
