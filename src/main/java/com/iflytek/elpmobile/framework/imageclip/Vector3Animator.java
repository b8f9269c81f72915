/*
 * Animates Vector3F values by interpolating each coordinate in a straight line, so callers only
 * supply start and end vectors.
 */
package com.iflytek.elpmobile.framework.imageclip;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

public class Vector3Animator extends ValueAnimator {

	private Vector3Evaluator evaluator = new Vector3Evaluator();

	@Override
	public void setObjectValues(Object... values) {
		super.setObjectValues(values);
        // Installs the vector evaluator whenever object values are given, so no separate
        // setEvaluator call is needed.
        setEvaluator(evaluator);
    }

	public static class Vector3Evaluator implements TypeEvaluator<Vector3F> {
		
		/**
		 * One result object is reused and changed on every evaluate call, so listeners must copy
		 * the coordinates if they keep them.
		 */
		private Vector3F value = new Vector3F();

		@Override
		public Vector3F evaluate(float fraction, Vector3F startValue, Vector3F endValue) {
			// For example, fraction 0.25 between posX 0 and 8 gives 2.
			value.posX = startValue.posX + (endValue.posX - startValue.posX) * fraction;
			value.posY = startValue.posY + (endValue.posY - startValue.posY) * fraction;
			value.posZ = startValue.posZ + (endValue.posZ - startValue.posZ) * fraction;
			return value;
		}

	}


}
