/*
 * Empty marker interface for model classes; it declares no methods.
 */
package com.iflytek.elpmobile.framework.mvp;

public interface MvpModel {
}
