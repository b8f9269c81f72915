/*
 * Carries the fragment and its join point as closure state so that CheckLoginAspect can run
 * goToLoginBody when it lets the call proceed.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.course;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 切面环绕闭包：执行goToLogin的原方法体
public class GoToLoginInvoker extends AroundClosure {
	public GoToLoginInvoker(Object[] arguments) {
		super(arguments);
	}

	@Override

	public Object run(Object[] args) {
		// Reads the state built by goToLogin, in the order {fragment, joinPoint}; the args passed
		// to run are not used.
		Object[] arguments = this.state;
		UnLoginCourseListFragment.goToLoginBody((UnLoginCourseListFragment)arguments[0], (JoinPoint)arguments[1]);
		return null;
	}
}
