package com.iflytek.elpmobile.ailearning.ui.usercenter.model;

import java.io.Serializable;

/**
 * menu 菜单
 *
 */
public class UCMenuInfo implements Serializable {
}
