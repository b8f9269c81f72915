package com.iflytek.elpmobile.framework.ui.effects;

import android.view.View;

import k.g.a.l_2;

public class RotateYEffect extends ViewEffect {

    @Override
    protected void applyAnimation(View view) {
        // "rotationY" must match the View property name; -90 to 0 is in degrees and ends
        // unrotated.
        getAnimatorSet().I(l_2.V0(view, "rotationY", -90f, 0f).p(durationMs));
    }
}
