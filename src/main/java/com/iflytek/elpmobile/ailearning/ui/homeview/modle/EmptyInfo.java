/*
 * Empty serializable ResourceBean subtype that carries no data of its own.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.modle;

import java.io.Serializable;

public class EmptyInfo  extends  ResourceBean implements  Serializable {
}
