/*
 * Shows the course screen for users who are not logged in, where tapping the login text starts
 * goToLogin. goToLogin does not run its work directly: it wraps the fragment and a fresh join
 * point in a GoToLoginInvoker and hands that to CheckLoginAspect, which decides whether
 * goToLoginBody runs. The join point's static part is built once when the class loads and is
 * shared by all instances. Apart from view creation, the lifecycle hooks do nothing.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.framework.login.aop.CheckLogin;
import com.iflytek.elpmobile.framework.login.aop.CheckLoginAspect;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 未登录课程Fragment
 */
public class UnLoginCourseListFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvLogin;

    /**
     * Set by the static initializer before any instance exists, so goToLogin can always build its
     * join point from it.
     */
    private static JoinPoint.StaticPart goToLoginJoinPoint;

    static {
        initAspectJoinPoints();
    }
    private static void initAspectJoinPoints() {
        Factory factory = new Factory("UnLoginCourseListFragment.java", UnLoginCourseListFragment.class);
        goToLoginJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2","goToLogin","com.iflytek.elpmobile.ailearning.ui.navigation.course.UnLoginCourseListFragment","","","","void"),69);
    }

    public static UnLoginCourseListFragment newInstance() {
        return new UnLoginCourseListFragment();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from XML are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_unlogin_course_list, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    private void initView(View view) {
        mTvLogin = view.findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view ids, so a click from any other view is ignored.
        if (mTvLogin.getId() == v.getId()) {
            goToLogin();
        }
    }
    
    @CheckLogin(loginType = 1, to = MainActivity.class)
    private void goToLogin() {
        // 交由登录检查切面执行，方法体在goToLoginBody中
        try {
            // A new join point is made on each call, with this fragment as both the executing
            // object and the target.
            JoinPoint joinPoint = Factory.makeJP(goToLoginJoinPoint, this, this);
            CheckLoginAspect aspect = CheckLoginAspect.getInstance();
            Object[] state = {this, joinPoint};
            // The closure is linked to the join point and passed to the aspect, so whether and
            // when goToLoginBody runs depends only on checkLogin.
            aspect.checkLogin(new GoToLoginInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void goToLoginBody(UnLoginCourseListFragment fragment, JoinPoint joinPoint) {
    }

    /**
     * T is erased at runtime, so the cast does not check the type and any throwable, checked or
     * not, is rethrown as-is without a throws clause. The RuntimeException return type lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
