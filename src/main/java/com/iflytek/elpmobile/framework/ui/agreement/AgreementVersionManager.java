/*
 * Decides whether the user agreement must be shown by comparing an agreement version stored in
 * preferences with a built-in version picked per app type, and records newer remote versions.
 * needsAgreement and updateRemoteVersion both write the shared currentVersion field, and
 * saveVersion stores whatever that field holds as the local version. So the last of those two
 * calls before saveVersion decides what gets saved. Each of the three public checks catches
 * exceptions, reports them through ExceptionAspectJ and LoggerAspectJ, and answers false.
 */
package com.iflytek.elpmobile.framework.ui.agreement;

import android.content.Context;

import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AgreementVersionManager {

    /**
     * volatile makes the instance written inside the lock visible to threads that pass the
     * unlocked first check in getInstance.
     */
    private static volatile AgreementVersionManager instance = null;

    /**
     * Preference key for the version last written by saveVersion. It reads as 0 when absent, so
     * any positive built-in version counts as newer.
     */
    private final String localKey = "agreement_no";
    /**
     * Preference key for the newest remote version taken by updateRemoteVersion, later read by
     * isRemoteVersionNewer.
     */
    private final String remoteKey = "agreement_no_remote";

    // 版本号数据
    private static final int STUDENT_ONLY_VERSION = 20210617;
    private static final int STUDENT_PARENT_VERSION = 20210511;
    private static final int POCKET_VERSION = 20210611;
    private static final int AI_LEARNING_VERSION = 20211026;

    /**
     * Value that saveVersion will store. It starts as STUDENT_PARENT_VERSION, is replaced by
     * needsAgreement for the four known app types, and by updateRemoteVersion when a newer code
     * arrives. For any other app type, needsAgreement leaves it as it is.
     */
    private int currentVersion = STUDENT_PARENT_VERSION;

    // 异常处理切面使用的连接点
    private static JoinPoint.StaticPart needsAgreementSecondaryCatch;
    private static JoinPoint.StaticPart needsAgreementCatch;
    private static JoinPoint.StaticPart updateRemoteVersionCatch;
    private static JoinPoint.StaticPart updateRemoteVersionSecondaryCatch;
    private static JoinPoint.StaticPart isRemoteVersionNewerSecondaryCatch;
    private static JoinPoint.StaticPart isRemoteVersionNewerCatch;

    static {
        // Runs once when the class loads, so every static part exists before any catch block
        // builds a join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part describes a catch clause for java.lang.Exception. Factory.makeJP later
        // combines one with the caught exception to form the join point handed to the aspects.
        Factory factory = new Factory("UserAgreementUtils.java", AgreementVersionManager.class);
        needsAgreementSecondaryCatch = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.agreement.UserAgreementUtils",
                        "java.lang.Exception", "e"), 65);
        needsAgreementCatch = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.agreement.UserAgreementUtils",
                        "java.lang.Exception", "e"), 65);
        updateRemoteVersionCatch = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.agreement.UserAgreementUtils",
                        "java.lang.Exception", "e"), 79);
        updateRemoteVersionSecondaryCatch = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.agreement.UserAgreementUtils",
                        "java.lang.Exception", "e"), 79);
        isRemoteVersionNewerSecondaryCatch = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.agreement.UserAgreementUtils",
                        "java.lang.Exception", "e"), 101);
        isRemoteVersionNewerCatch = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.agreement.UserAgreementUtils",
                        "java.lang.Exception", "e"), 101);
    }

    /**
     * 单例模式。
     *
     * @return AgreementVersionManager实例。
     */
    public static AgreementVersionManager getInstance() {
        // Double-checked locking: the outer check skips synchronization once the instance exists,
        // and the inner one stops two threads that both saw null from creating two instances.
        if (null == instance) {
            synchronized (AgreementVersionManager.class) {
                if (null == instance) {
                    instance = new AgreementVersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查本地协议版本号，判断是否需要显示协议页面
     */
    public boolean needsAgreement(Context context) {
        // Example: with nothing saved, localVersion reads 0. For a STUDENT_PARENT app,
        // currentVersion becomes STUDENT_PARENT_VERSION, which is greater, so the result is true.
        // After saveVersion stores it, the same call returns false.
        try {
            // 1. 尝试加载本地协议版本号
            int localVersion = PreferenceUtils.getInt2(localKey, 0);
            // 2. 判断设备属于哪个app
            // Overwrites any currentVersion left by updateRemoteVersion with the built-in value
            // for this app type.
            currentVersion = builtInVersion(currentVersion);
            // 在本地协议版本号小于当前版本号情况下，需要显示协议窗口
            return currentVersion > localVersion;
        } catch (Exception e) {
            // Any failure, such as a preference read throwing, is reported to both aspects and
            // treated as no agreement being needed.
            JoinPoint joinPoint = Factory.makeJP(needsAgreementCatch, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return false;
        }
    }

    /**
     * 保存比本地更新的远程协议版本号
     *
     * @param newCode
     *            新版本
     * @return 若更新，返回true否则，返回false
     */
    public boolean updateRemoteVersion(Context context, int newCode) {
        try {
            // The new code is compared with the saved local version, not the stored remote one.
            // Repeating the same newer code therefore returns true again and rewrites remoteKey
            // each time.
            int localVersion = PreferenceUtils.getInt2(localKey, 0);
            // 若本地版本号小于新版本号，保存新的版本号
            boolean isNewer = newCode > localVersion;
            if (isNewer) {
                // Setting currentVersion here lets a following saveVersion store the remote code,
                // unless needsAgreement runs in between and resets it for a known app type.
                currentVersion = newCode;
                PreferenceUtils.putInt2(remoteKey, newCode);
            }
            return isNewer;
        } catch (Exception e) {
            // The exception is reported twice, once per static part, before answering false. If
            // the read failed nothing has changed yet; if the write failed, currentVersion already
            // holds newCode.
            JoinPoint joinPoint = Factory.makeJP(updateRemoteVersionCatch, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint secondaryJoinPoint = Factory.makeJP(updateRemoteVersionSecondaryCatch, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(secondaryJoinPoint);
            LoggerAspectJ.getInstance().logException(secondaryJoinPoint);
            return false;
        }
    }

    /**
     * 检查远程协议版本号是否大于内置版本号。
     *
     * @return 远程版本号较新时返回true。
     */
    public boolean isRemoteVersionNewer() {
        try {
            int remoteVersion = PreferenceUtils.getInt2(remoteKey, 0);
            // Compared with the built-in version of this app type (STUDENT_ONLY_VERSION for
            // other types). A missing remote value (0) gives false.
            return builtInVersion(STUDENT_ONLY_VERSION) < remoteVersion;
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(isRemoteVersionNewerCatch, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return false;
        }
    }

    /**
     * The built-in agreement version of this app type, or fallback when the type is none of the
     * four known ones.
     */
    private static int builtInVersion(int fallback) {
        // AppConstants.appType is read on every call, so a change to it affects the next check.
        if(AppConstants.appType == AppType.STUDENT_ONLY){
            return STUDENT_ONLY_VERSION;
        }else if(AppConstants.appType == AppType.STUDENT_PARENT){
            return STUDENT_PARENT_VERSION;
        }else if(AppConstants.appType == AppType.POCKET) {
            return POCKET_VERSION;
        }else if(AppConstants.appType == AppType.AI_LEARNING) {
            return AI_LEARNING_VERSION;
        }
        // needsAgreement passes currentVersion here, so an unknown type keeps whatever value the
        // field already held.
        return fallback;
    }

    /**
     * 将当前协议版本号保存到本地。
     */
    public void saveVersion() {
        // Writes without comparing, so whatever currentVersion holds replaces the stored local
        // version, even a lower one. Call it after needsAgreement or updateRemoteVersion has set
        // the value to record.
        PreferenceUtils.putInt2(localKey, currentVersion);
    }
}
