/*
 * Empty class that exists only to carry the BindingBuildInfo annotation.
 */
package com.iflytek.elpmobile.ailearning;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {

}
