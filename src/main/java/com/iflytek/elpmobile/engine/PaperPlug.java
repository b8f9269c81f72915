/*
 * Starts the paper module as a plugin. init2 stores the application as the shared context, creates
 * the app folder and its err_note_images subfolder, and passes the context to EngineManager. It
 * then initializes the UI helpers, registers PaperPlugRulesImp under key 4 and prepares the
 * Bluetooth printer connector. startWithDelay waits three seconds and then runs the API test
 * report; if that wait is interrupted, it passes a join point built from a prepared static part to
 * the exception and logging handlers.
 */
package com.iflytek.elpmobile.engine;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.PluginLifecycle;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.UIUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.plugrules.PaperPlugRulesImp;
import com.iflytek.elpmobile.apitest.ApiTestItem;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.printer.printermgr.BluetoothPrinterConnector;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PaperPlug implements PluginLifecycle {

    private static Context appContext;
    /**
     * Set only by createDirectories; null until init2 has run.
     */
    public static String errNoteImagesPath = null;
    public static String appPath = null;

    private void createDirectories() {
        appPath = AppInfo.APP_PATH;
        File file = new File(appPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // errNoteImagesPath：错题本插图目录
        errNoteImagesPath = appPath + "/err_note_images";
        file = new File(errNoteImagesPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static Context getContext() {
        return appContext;
    }


    /**
     * The directories are created before the engine gets the context; appContext must already be
     * stored, which initPlugin ensures by calling setContext first.
     */
    private void initEngine() {
        createDirectories();
        EngineManager.getInstance().setContext(appContext);
    }

    private void startWithDelay(Context context) {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // Passes this instance and the exception as the join point's target and argument so
            // both handlers can report the interruption.
            JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        ApiTestItem.getInstance().report();
    }

    private static void setContext(Context instance) {
        appContext = instance;
    }


    @Override
    public boolean init2(Application application) {
        initPlugin(application);
        PaperPlugRulesImp rules = new PaperPlugRulesImp();
        PlugManager.getInstance().registerPlug(4, rules);
        // 初始化蓝牙打印机所需环境
        BluetoothPrinterConnector.getInstance().init(application);
        return true;
    }

    @Override
    public void destroy() {

    }

    /**
     * Order matters: setContext comes first, because initEngine and later getContext callers read
     * appContext.
     */
    protected void initPlugin(Context context) {
        setContext(context);
        initEngine();
        UIUtils.init(context);
    }

    /**
     * AOP
     */
    private static JoinPoint.StaticPart exceptionJoinPoint;
    static {
        initPointcuts();
    }

    private static void initPointcuts(){
        Factory e = new Factory("PaperPlug.java", PaperPlug.class);
        exceptionJoinPoint = e.makeSJP("exception-handler",
                e.makeCatchClauseSig("com.iflytek.elpmobile.paper.engine.PaperPlug", "java.lang.InterruptedException", "<missing>"), 65);
    }
}
