/*
 * Common empty supertype for the home view item models.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.modle;

public class ResourceBean {
}
