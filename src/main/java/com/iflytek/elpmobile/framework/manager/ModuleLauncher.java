/*
 * A singleton that starts a named module through PlugManager and routes one string result back.
 * launchModule stores the callback, replacing any earlier one, and dispatches a JSON-serialised
 * BaseModuleParamInfo under the APP product tag. notifyResult passes its string to whichever
 * callback was stored last, or does nothing if none was stored.
 */
package com.iflytek.elpmobile.framework.manager;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.BaseModuleParamInfo;

public class ModuleLauncher {
    private static ModuleLauncher instance;

    private ModuleCallback2 callback;

    public interface ModuleCallback2 {
        void onResult(String args);
    }

    /**
     * Drops the instance, so the next getInstance creates a fresh one with no stored callback.
     */
    public static void reset() {
        instance = null;
    }

    public static ModuleLauncher getInstance() {
        if (instance == null) {
            instance = new ModuleLauncher();
        }
        return instance;
    }

    public void notifyResult(String args) {
        if (callback != null) {
            callback.onResult(args);
        }
    }

    public void launchModule(Context context, String moduleName, ModuleCallback2 callback2) {
        this.callback = callback2;
        BaseModuleParamInfo info = new BaseModuleParamInfo();
        info.setModule(moduleName);
        PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.APP.getValue(), GsonUtils.toJson(info));

    }

}
