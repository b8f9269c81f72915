/*
 * Extends QaListener with one callback that delivers a tip text and an entrance URL.
 */
package com.iflytek.elpmobile.framework.qa;

public interface VipRenewListener extends QaListener {
    void onRenewTipResult(String tip, String vipEntranceUrl);
}
