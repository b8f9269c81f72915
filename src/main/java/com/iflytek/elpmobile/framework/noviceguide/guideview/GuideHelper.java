package com.iflytek.elpmobile.framework.noviceguide.guideview;

public final class GuideHelper {

    /**
     * Takes a listener and does nothing with it.
     */
    public static void noOp(GuideBuilder.OnShowListener listener) {

    }
}
