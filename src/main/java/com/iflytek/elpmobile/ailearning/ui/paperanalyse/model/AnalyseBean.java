/*
 * Serializable type with no fields or methods.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.model;

import java.io.Serializable;

public class AnalyseBean implements Serializable {
}
