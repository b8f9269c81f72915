/*
 * Three plain constants with no fields or methods.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

public enum VipDialogStyle {

    STYLE_NO_VIP, STYLE_EXPERIENCE, STYLE_SELL
}
