package com.iflytek.elpmobile.framework.noviceguide.guideview;

public final class GuideHelper {

    /**
     * Takes a listener and does nothing with it.
     */
    public static void noOp(GuideBuilder.OnShowListener listener) {

    }

    /**
     * A skipped guide is told nothing more: like noOp, the listener is left as it is.
     */
    public static void onSkip(GuideBuilder.GuideListener listener) {

    }
}
