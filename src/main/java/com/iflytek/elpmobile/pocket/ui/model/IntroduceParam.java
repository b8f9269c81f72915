package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * The introduce settings of the pocket configuration, as the server sends them.
 */
public class IntroduceParam implements Serializable {
}
