/*
 * Names the two kinds of tab: MY_STUDY and AI_ROUTE.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.fragment;

/**
 * tab类型
 *
 */

public enum TabType {

    MY_STUDY,
    AI_ROUTE
}
