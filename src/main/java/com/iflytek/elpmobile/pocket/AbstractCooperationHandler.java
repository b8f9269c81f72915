/*
 * A base ModuleCooperator whose entry points mostly answer at once with a null result or the
 * string "failed", leaving subclasses to override the hooks they serve. Only the KDKT product goes
 * further: openCooperation pulls the productParams object out of the internal link and hands it to
 * openFragment, and openModule forwards to handleInternalAction. deliverResult wraps what a
 * subclass produces in a Result2 with code 0, or code -1 when there is nothing.
 */
package com.iflytek.elpmobile.pocket;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.ResultCallback;
import com.iflytek.app.zxcorelib.plugactivator.Result2;
import com.iflytek.app.zxcorelib.plugactivator.PluginUtilsKt;
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperator;
import com.iflytek.app.zxcorelib.plugactivator.FunctionCallback;

import org.json.JSONObject;

public abstract class AbstractCooperationHandler implements ModuleCooperator {

    @Override
    public void preloadModule(Context context, String mid, String productId, ResultCallback callback) {
        // These stubs call the callback with no null check, unlike deliverResult, so callers must
        // pass one.
        callback.onResult(null);
    }

    @Override
    public void openProduct(Context context, ProductTag productTag, String cityInfo, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void openCooperation(Context context, ModuleCooperationParams moduleCooperationParams, ResultCallback callback) {
        // Only KDKT requests with a non-empty internal link go on. In every other case, and when
        // productParams is absent, the callback gets a null result here.
        if (ProductTag.KDKT.getValue().equals(moduleCooperationParams.getProductId()) && !TextUtils.isEmpty(moduleCooperationParams.getInternalLink())) {
            JSONObject param = parseProductParams(moduleCooperationParams.getInternalLink());
            if (param != null) {
                openFragment(context, param, moduleCooperationParams.getTitle(), callback);
                return;
            }
        }
        callback.onResult(null);
    }

    @Override
    public void openByName(Context context, String moduleName, String cityInfo, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void openInternalLink(Context context, ModuleCooperationParams moduleCooperationParams, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void openWithParams(Context context, String mid, String productId, String params, ResultCallback callback) {
        callback.onResult(null);
    }

    @Override
    public void openWithTag(Context context, String mid, String tag, String extra, ResultCallback callback) {
        PluginUtilsKt.completeEmpty(this, context, mid, tag, extra, callback);
    }

    @Override
    public Object openModule(Context context, String mid, String productId, String link, String cityInfo, Bundle param, FunctionCallback callback) {
        if (ProductTag.KDKT.getValue().equals(productId)) {
            // The link arrives as the tag parameter and cityInfo as action; subclasses dispatch on
            // that tag.
            return handleInternalAction(context, mid, link, cityInfo, callback);
        }
        return null;
    }

    @Override
    public String buildUrl(Context context, ModuleCooperationParams moduleCooperationParams) {
        // "failed" is returned in place of a URL; both build methods use the same string.
        return "failed";
    }

    @Override
    public String buildLink(Context context, ModuleCooperationParams moduleCooperationParams) {
        return "failed";
    }

    public Object handleInternalAction(Context context, String mid, String tag, String action, FunctionCallback callback) {
        return null;
    }

    /**
     * Returns null when the text is not valid JSON or is null (any exception is caught), when the
     * key is absent, or when its value is not an object; {"productParams":{"module":"x"}} yields
     * {"module":"x"}.
     */
    public JSONObject parseProductParams(String jsonParams) {
        try {
            JSONObject json = new JSONObject(jsonParams);
            if (json.has("productParams")) {
                return json.optJSONObject("productParams");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void openFragment(Context context, JSONObject param, String title, ResultCallback callback) {
        callback.onResult(null);
    }

    /**
     * Example: a non-null fragment gives code 0 with it as value; null gives code -1 with no
     * value; a null callback gets nothing.
     */
    public <T> void deliverResult(ResultCallback callback, T result) {
        Result2<T> res = new Result2<>();
        if (result != null) {
            res.setValue(result);
            res.setCode(0);
        } else {
            res.setCode(-1);
        }
        if (callback != null) {
            callback.onResult(res);
        }
    }
}
