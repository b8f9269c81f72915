/*
 * Holds one static hook taking a selection listener and a user-click flag.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

public final class GradeStageUtils {

	// Does nothing.
	public static void handleGradeStage(GradeStageContrainerView.SelectionListener selectionListener, boolean userClick) {
	}

}
