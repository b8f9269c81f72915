/*
 * Gates annotated methods behind a membership check. checkVipAround reads the VipCheck annotation
 * on the intercepted method and collects a Context, a subject code and a PaperUserVipBean from the
 * call arguments. It then passes them to showDialog, which picks one of the member dialogs from
 * the bean's sell flag, member type and expiry. One instance is created in the static block and
 * exposed through getInstance, which throws NoAspectBoundException with the stored startup failure
 * as its cause when that creation failed.
 */
package com.iflytek.elpmobile.aop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.vip.VipType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperUserVipBean;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.paper.widget.PaperVipNewDialog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

/**
 * 会员弹窗切面
 */
@Aspect
public class VipDialogAspect {

    public static VipDialogAspect instance;
    /**
     * Filled only when init throws; stays null otherwise.
     */
    private static Throwable initError;//失败原因，用来排查为什么启动失败

    static {
        // Any Throwable from init is caught so loading this class does not fail; instance then
        // stays null, and getInstance and isInstanceBound report that.
        try {
            init();
        } catch (Throwable throwable) {
            initError = throwable;
        }
    }

    public static void showVipDialog(VipDialogAspect aspect, Context context, String vipType,
                                     String subjectCode, PaperUserVipBean userVipBean) {
        aspect.showDialog(context, vipType, subjectCode, userVipBean);
    }


    private static void init()  {
        instance = new VipDialogAspect();
    }

    public static VipDialogAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.iflytek.elpmobile.paper.aop.CheckVipDialogAspect", initError);
        }
        return instance;
    }

    private void showDialog(Context context, String vipType
            , String subjectCode, PaperUserVipBean userVipBean) {
        // A null bean gets the generic reminder with the study tip, the same dialog a
        // non-experience member sees when the sell flag is off.
        if (userVipBean != null) {
            // With the sell flag set, a purchasable dialog is shown: member type "1" gets the
            // EXPERIENCE style with 0 days, a renewable member gets RENEW with the remaining days,
            // and anyone else gets the normal dialog; each receives the bean serialized as JSON.
            if (userVipBean.isSellFlag()) {
                if (TextUtils.equals("1", userVipBean.getUserVipType())) {
                    PaperVipNewDialog.createAndShow(context, vipType, subjectCode, PaperVipNewDialog.VipDialogStyle.EXPERIENCE, 0
                            , new Gson().toJson(userVipBean));
                } else if (isRenewable(userVipBean)) {
                    PaperVipNewDialog.createAndShow(context, vipType, subjectCode, PaperVipNewDialog.VipDialogStyle.RENEW
                            , userVipBean.getVipExpireDays(), new Gson().toJson(userVipBean));
                } else {
                    PaperVipNewDialog.createNormal(context, vipType, subjectCode, new Gson().toJson(userVipBean));
                }
            } else {
                // Without the sell flag only a text reminder is shown; member type "1" gets the
                // experience-member tip instead of the study tip.
                if (TextUtils.equals("1", userVipBean.getUserVipType())) {
                    PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder), context.getResources().getString(R.string.paper_experience_member_tip));
                } else {
                    PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder), context.getResources().getString(R.string.paper_member_opening_to_study_tip));
                }
            }
        } else {
            PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder), context.getResources().getString(R.string.paper_member_opening_to_study_tip));
        }
    }


    /**
     * 判断是否有实例化对象
     *
     * @return true 有
     * false   没有
     */
    public static boolean isInstanceBound() {
        return instance != null;
    }

    /**
     * Matches execution of any method annotated with CheckVipDialog; this is the pointcut the
     * advice below is bound to.
     */
    @Pointcut("execution(@com.iflytek.elpmobile.paper.aop.CheckVipDialog * *(..))")
    //方法切入点
    public void methodAnnotated() {
    }

    /**
     * Matches every non-synthetic method inside a class that carries the annotation.
     */
    @Pointcut("execution(!synthetic * *(..)) && withinAnnotatedClass()")
    //方法切入点
    public void withinMethodPointcut() {
    }

    @Pointcut("within(@com.iflytek.elpmobile.paper.aop.CheckVipDialog *)")
    //类切入点
    public void withinAnnotatedClass() {
    }

    /**
     * Matches annotated constructors, or any non-synthetic constructor of an annotated class
     * through constructorInsideAnnotatedType.
     */
    @Pointcut("execution(@com.iflytek.elpmobile.paper.aop.CheckVipDialog *.new(..)) || constructorInsideAnnotatedType()")
    //构造函数切入点
    public void constructorPointcut() {
    }

    @Pointcut("execution(!synthetic *.new(..)) && withinAnnotatedClass()")
    //构造函数切入点
    public void constructorInsideAnnotatedType() {
    }

    @Around("methodAnnotated()")
    //方法回调
    public void checkVipAround(ProceedingJoinPoint joinPoint) throws Throwable {
        Signature signature = joinPoint.getSignature();
        if (signature instanceof MethodSignature) {
            MethodSignature methodSignature = (MethodSignature) signature;
            Method method = methodSignature.getMethod();
            // Returns without calling proceed when the method lacks VipCheck, so the intercepted
            // body does not run.
            VipCheck vipCheck = method.getAnnotation(VipCheck.class);
            if (vipCheck == null) {
                return;
            }
            // Scans all arguments, and for each kind the last match wins: for (ctx, "02", "03")
            // subjectCode ends as "03". subjectCode stays empty when no String is passed.
            Object[] args = joinPoint.getArgs();
            Context context = null;
            String subjectCode = "";
            PaperUserVipBean userVipBean = null;
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Context) {
                    context = (Context) args[i];
                } else if (args[i] instanceof String) {
                    subjectCode = (String) args[i];
                } else if (args[i] instanceof PaperUserVipBean) {
                    userVipBean = (PaperUserVipBean) args[i];
                }
            }
            // When no Context argument was found, the intercepted object itself is used; a
            // Fragment that is not attached to an activity yields null.
            Object target = joinPoint.getTarget();
            if (null == context) {
                if (target instanceof Activity)
                    context = (Activity) target;
                else if (target instanceof Fragment)
                    context = ((Fragment) target).getActivity();
            }

            VipType vipType = vipCheck.type();
            // No dialog can be built without a context, so the call ends silently; in either case
            // the intercepted body is not run.
            if (context == null)
                return;
            // The five AILEARN types all collapse to "aiLearn"; any other type sends its own
            // getValue string.
            showVipDialog(this, context, vipType == VipType.AILEARN_VIDEO || vipType == VipType.AILEARN_CHECK
                    || vipType == VipType.AILEARN_STUDY || vipType == VipType.AILEARN_PRACTISE
                    || vipType == VipType.AILEARN_TEST ? "aiLearn" : vipType.getValue(), subjectCode, userVipBean);
        } else {
            // Join points that are not methods run unchanged.
            joinPoint.proceed();
        }
    }


    /**
     * True only for member type "0" that is marked expired and has getVipExpireDays between 0 and
     * 7 inclusive: 7 qualifies, 8 and -1 do not.
     */
    private boolean isRenewable(PaperUserVipBean bean) {
        return TextUtils.equals("0", bean.getUserVipType()) && bean.isExpire() &&
                bean.getVipExpireDays() > -1 && bean.getVipExpireDays() <= 7;
    }
}
