/*
 * Empty class in the mall view package, with no members.
 */
package com.iflytek.elpmobile.ailearning.ui.mall.view;

public class Placeholder {


}
