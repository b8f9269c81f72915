// Stand-in for EasyFloat's OnFloatAnimator (com.lzf.easyfloat.interfaces): the animation a float
// enters with.
package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;

public interface OnFloatAnimator {

    Animator enterAnim(View view);
}
