// Stand-in for EasyFloat's OnAppFloatAnimator (com.lzf.easyfloat.interfaces): the animation an
// app-wide float enters with.
package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;

public interface OnAppFloatAnimator {

    Animator enterAnim(View view);
}
