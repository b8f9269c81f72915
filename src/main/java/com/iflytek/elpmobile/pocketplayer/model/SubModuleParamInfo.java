/*
 * Product tag with a nested module name and free-form feedback parameters.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class SubModuleParamInfo implements Serializable {
	public String productTag;
	public SubModuleInfo productParams;

	public static class SubModuleInfo implements Serializable {
		public String module;
		/**
		 * Typed as Object, so readers must check and cast it.
		 */
		public Object feedbackparams;
	}
}
