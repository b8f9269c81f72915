/*
 * Base activity that drives the ActivityLifecycle hooks (onCreateActivity, onResumeActivity,
 * onPauseActivity, onDestroyActivity) from the Android callbacks and adds shared behaviour around
 * them. onCreate registers the activity on the AppCore activity stack and builds a loading dialog
 * whose dismissal may cancel network requests for this activity; onDestroy undoes both before the
 * subclass hook. Protected flags set by subclasses control the finish animation, double back to
 * exit, and full-screen and status bar handling. setScreenDisplay applies those display flags and
 * onWindowFocusChanged reapplies them. It also clears image and memory caches on low memory and
 * can write execution data to a file.
 */
package com.iflytek.elpmobile.framework.ui.base2;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.cache.MemoryCache;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.base.ActivityLifecycle;
import com.iflytek.elpmobile.framework.ui.base.FragmentMessageListener;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.messaging.MessageCallback;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseFragmentActivity extends FragmentActivity implements ActivityLifecycle, MessageCallback, FragmentMessageListener, LoadingDialog.DismissListener
{
    /**
     * When true, finish plays the back transition.
     */
    protected boolean mNeedFinishFinishAnim = true;
    /**
     * When true, back presses go through doubleClick instead of the default handling.
     */
    protected boolean mBackToExit = false;
    protected LoadingDialog mLoadingDialog;
    private long firstClickTime;
    private long secondClickTime;
    /**
     * Window in milliseconds for the second back press, also used as the toast duration.
     */
    private final long MAX_CLICK_TIME = 3000;
    /**
     * 全屏
     */
    protected boolean fullScreen = false;
    /**
     * 竖屏
     */
    protected boolean isPortrait = false;
    /**
     * 状态栏透明
     */
    protected boolean transparentStatusBar = true;
    /**
     * 状态栏刷新
     */
    protected boolean windowFocusChangedRefresh = true;
    /**
     * 浅色状态栏
     */
    protected boolean darkStatusBarContent = true;

    @Override
    public void finish()
    {
        super.finish();
        if (mNeedFinishFinishAnim)
        {
            overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
        }
    }

    protected void finishByAnim()
    {
        // The transition is applied here whatever mNeedFinishFinishAnim holds; when that flag is
        // true it is simply set twice.
        this.finish();
        this.overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
    }

    public void generateCoverageFile()
    {
        // Output goes to the jacoco folder in the app's external files directory, and the stream
        // overwrites any earlier file.
        String path = getExternalFilesDir("jacoco").getPath();
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(path + "/initmvp_coverage.ec", false);// 设置path路径
            String className = "p.f.a.a.b";
            // The class is found by reflection; any failure in lookup, invocation or writing is
            // logged instead of thrown.
            Class agent = Class.forName(className);

            Object agentInstance = agent.getMethod("getAgent").invoke(null, new Object[] {});
            // getExecutionData is called with false, and its byte array becomes the whole file
            // content.
            byte[] data = (byte[]) agentInstance.getClass().getMethod("getExecutionData", new Class<?>[] { Boolean.TYPE }).invoke(agentInstance, new Object[] { false });
            out.write(data);
        }
        catch (Exception e)
        {
            String msg = "BaseActivity.java BaseActivity generateCoverageFile Exception:" + e.toString();
            Log.e("BaseFragmentActivity", msg, e);
        }
        finally
        {
            // The stream is closed even when the write fails.
            if (out != null)
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 返回方法
     */
    @Override
    public void onBackPressed()
    {
        if (mBackToExit)
        {
            doubleClick();
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void doubleClick()
    {
        // Example: a press at 1000 ms records the time and shows the hint; a press at 3500 ms
        // (2500 ms later) exits, while one at 5000 ms (4000 ms later) becomes the new first press
        // and shows the hint again.
        if (firstClickTime == 0)
        {
            firstClickTime = System.currentTimeMillis();
            try
            {
                // A NoClassDefFoundError from the toast is ignored so the first press still
                // records its time.
                ToastUtils.show(this, "再次点击退出", (int) MAX_CLICK_TIME);
            }
            catch (NoClassDefFoundError e)
            {
            }
        }
        else
        {
            secondClickTime = System.currentTimeMillis();
            if (secondClickTime - firstClickTime > MAX_CLICK_TIME)
            {
                firstClickTime = secondClickTime;
                ToastUtils.show(this, "再次点击退出", (int) MAX_CLICK_TIME);
            }
            else
            {
                // Exits through AppCore before finishing this activity.
                AppCore.getInstance().exitApp();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 激活PlugActivator的application生命周期
        PlugManager.getInstance()
                   .callFunction(this, ProductTag.APP.getValue(), ProductTag.APP.getValue(), "initApplication", null, null, null);
        // The plug-in initialisation call above runs before super.onCreate, and the status bar is
        // set up right after it.
        super.onCreate(savedInstanceState);
        setStatusBar();

        // Registered on the shared stack here and removed in onDestroy.
        AppCore.getInstance().getActivityStack().pushActivity(this);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setDismissListener(this);

        // The subclass hook runs last, so the dialog and the stack entry already exist when it
        // runs.
        onCreateActivity(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        if (null != mLoadingDialog)
        {
            // Dismissed but not nulled, since the activity is being destroyed.
            mLoadingDialog.dismiss();
        }
        AppCore.getInstance().getActivityStack().removeActivity(this);
        onDestroyActivity();
        super.onDestroy();
    }

    @Override
    public void onDismiss(int result)
    {
        if (2 == result || 1 == result)
        {
            // Unlike the fragment, the activity itself is passed as the context; the same two
            // results trigger cancellation.
            AppCore.getInstance().getNetworkManager().cancelByContextType(this, result);
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Both the image loader's memory cache and the shared MemoryCache are cleared.
        ImageLoadUtils.clearMemoryCache2();
        MemoryCache.getInstance().clear();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        onPauseActivity();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        onResumeActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The full-screen layout is reapplied on every focus change, gained or lost, but only when
        // all three flags are true.
        if (fullScreen && transparentStatusBar && windowFocusChangedRefresh)
        {
            FullScreenUtils2.applyFullScreenLayout(getWindow(), darkStatusBarContent);
        }
    }

    /**
     * 设置横竖屏支持，依赖于屏幕尺寸
     */
    private void settingLandPortSupport()
    {
        // Landscape only for a tablet in a student-only app; every other case is portrait.
        if (OSUtils.isTabletWithCache(this) && AppType.STUDENT_ONLY == AppConstants.appType)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置屏幕参数，包括全屏
     */
    protected void setScreenDisplay()
    {
        // Called first so a subclass can set fullScreen and the status bar flags before they are
        // read below.
        setDisplayParams();

        // 是否全屏
        if (!this.fullScreen)
        {
            return;
        }
        // A transparent status bar uses the full-screen layout with darkStatusBarContent;
        // otherwise immersive mode is set.
        if (transparentStatusBar)
        {
            FullScreenUtils2.applyFullScreenLayout(this.getWindow(), this.darkStatusBarContent);
        }
        else
        {
            FullScreenUtils2.setImmersiveMode(this.getWindow());
        }
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar()
    {
        StatusBarUtils.initStatusBar(this);
    }

    /**
     * 各个页面实现这个方法即可
     */
    protected void setDisplayParams()
    {

    }
}
