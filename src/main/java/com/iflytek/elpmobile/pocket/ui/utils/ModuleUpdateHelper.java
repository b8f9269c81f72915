/*
 * Decides whether to show an update alert for a named module, based on configuration held in the
 * plugin manager's extra params. checkModuleUpdate reads the "ModuleUpdateInfo" string through
 * getConfigValue, parses it as JSON and scans the array stored under the KDKT product tag. For
 * each entry whose nested params name the module, it compares the entry's version with the app
 * version. If the alert applies, it asks the plugin manager, through callKdktPlugin, to show the
 * alert, and the callback may finish the activity. Any parsing error is caught and printed, so the
 * activity stays open.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.plugactivator.FunctionCallback;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.utils.OSUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块升级帮助类
 */
public class ModuleUpdateHelper {

    public static final String KDKT_COURSE_MAIN = "kdktCourseMain";
    public static final String KDKT_COURSE_CHAPTER = "kdktCourseChapter";

    /**
     * 检查模块是否升级
     */
    public static void checkModuleUpdate(final Activity activity, String moduleName) {
        if (activity == null) {
            return;
        }
        // Expected shape: a JSON object keyed by product tag values, where each value is an array
        // of entries that hold a "version" and a "params" string. An absent key comes back as an
        // empty string, so the whole check is skipped.
        String moduleVersion = getConfigValue("ModuleUpdateInfo");
        if (!TextUtils.isEmpty(moduleVersion)) {
            try {
                JSONObject jsonObject = new JSONObject(moduleVersion);
                JSONArray kdktModuleArr = jsonObject.optJSONArray(ProductTag.KDKT.getValue());
                if (kdktModuleArr == null) {
                    return;
                }
                for (int i = 0; i < kdktModuleArr.length(); i++) {
                    JSONObject moduleJson = kdktModuleArr.getJSONObject(i);
                    String params = moduleJson.optString("params");
                    // The params field is JSON stored as a string, so it is parsed a second time.
                    // If it is empty or malformed, the JSONException reaches the outer catch and
                    // ends the loop, so any remaining entries are not checked.
                    JSONObject moduleJsonTemp = new JSONObject(params);
                    if (moduleJsonTemp.optString("module").equals(moduleName)) {
                        String moduleVerStr = moduleJson.optString("version");
                        // Only a non-empty version above the app version (OSUtils.isAppVersionBelow) shows the
                        // alert, and each matching entry can show one.
                        if (!TextUtils.isEmpty(moduleVerStr) && OSUtils.isAppVersionBelow(moduleVerStr)) {
                            //说明模块已经升级
                            callKdktPlugin(activity, ProductTag.APP.getValue(), "showUpdateAlert", moduleJson.toString(), new FunctionCallback() {
                                @Override
                                public void functionCallback(int code, Object message) {
                                    // Only callback code 0 finishes the activity; any other code
                                    // leaves it open.
                                    if (code == 0) {
                                        activity.finish();
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns an empty string instead of null when the map is null or lacks the key, so callers
     * can test the result with TextUtils.isEmpty.
     */
    public static String getConfigValue(String key) {
        Map<String, String> map = PlugManager.getInstance().getExtraParams();
        if (map != null) {
            if (map.containsKey(key)) {
                return map.get(key);
            }
        }
        return "";
    }

    public static void callKdktPlugin(Context context, String product, String function, String params, FunctionCallback clb) {
        PlugManager manager = PlugManager.getInstance();
        // The fixed KDKT tag is passed ahead of the given product argument on every call.
        manager.callFunction(context, ProductTag.KDKT.getValue(), product, function, params, null, clb);
    }

}
