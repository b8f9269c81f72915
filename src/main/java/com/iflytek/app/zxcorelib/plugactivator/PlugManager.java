/*
 * Keeps one shared registry of ModuleCooperator plugins keyed by integer id and routes requests to
 * them by matching a product string against the ProductTag values, whose plugin id selects the
 * entry. The string-returning dispatch methods build a ModuleCooperationParams and return what the
 * plugin's buildUrl or buildLink gives, retrying a failed URL build under product id "rq". The
 * callback methods hand work to the plugin and post its result to the main thread, falling back to
 * the APP product when an internal link can't be opened. Plugins must be added with registerPlug
 * before any routing; a request for an unregistered id keeps the FAILED default or never calls
 * back. initAll and updateAllPlugs run one TimedTask per plugin in a TaskPool and report to a
 * listener when the pool finishes or times out.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.task.TaskController;
import com.iflytek.app.zxcorelib.task.TaskCallback;
import com.iflytek.app.zxcorelib.task.TaskPool;
import com.iflytek.app.zxcorelib.task.TimedTask;
import com.iflytek.app.zxcorelib.widget.homedialog.HomeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugManager {

    private String tag = "PlugManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * constructed instance.
     */
    private static volatile PlugManager instance;
    /**
     * Keyed by plugin id; registerPlug keeps the first plugin given for an id.
     */
    private final SparseArray<ModuleCooperator> plugs = new SparseArray<>();
    /**
     * Held without duplicates by addDestroyable and walked in insertion order by destroyAll.
     */
    private final List<PluginLifecycle> destroyables = new ArrayList<>();
    /**
     * Shared mutable map: the getter hands out this same object and the setter replaces it
     * wholesale.
     */
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static PlugManager getInstance() {
        if (instance == null) {
            synchronized (PlugManager.class) {
                if (instance == null) {
                    instance = new PlugManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通过插件id得到插件
     */
    private ModuleCooperator getPlug(int id) {
        // SparseArray.get returns null when no plugin is registered under the id.
        return plugs.get(id);
    }

    /**
     * The cast to T is unchecked, so a plugin of another type is only caught where the caller uses
     * the returned value.
     */
    private <T> T getPlugOfType(int id, Class<T> cls) {
        ModuleCooperator pluginBase = plugs.get(id);
        if (pluginBase != null) {
            return (T) pluginBase;
        }
        return null;
    }

    /**
     * Returns the plugin of the first ProductTag whose value equals productTag, or null if none
     * matches or its plugin is unregistered.
     */
    private ModuleCooperator findPlugByTag(String productTag) {
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(productTag)) {
                return getPlug(t.getPlugId());
            }
        }
        return null;
    }


    /**
     * Same as dispatchWithParams with no extras and no origin.
     */
    public String dispatch(Context context, String productTag, String productName, String productInternal, String productLink) {
        return dispatchWithParams(context, productTag, productName, productInternal, productLink, null, null);
    }

    public String dispatchWithFrom(Context context, String productTag, String productName, String productInternal, String productLink, String from) {
        return dispatchWithParams(context, productTag, productName, productInternal, productLink, null, from);
    }

    public String dispatchWithExtras(Context context, String productTag, String productName, String productInternal, String productLink, Map<String, String> extras) {
        return dispatchWithParams(context, productTag, productName, productInternal, productLink, extras, null);
    }

    /**
     * With a non-empty link and a tag, the matching plugin builds a URL and a FAILED result is
     * retried through dispatchParams as product "rq"; with no tag it goes straight to "rq"; with
     * an empty link the plugin builds an in-app link instead. The result stays FAILED when no tag
     * matches or its plugin is unregistered.
     */
    public String dispatchWithParams(Context context, String productTag, String productName, String productInternal, String productLink, Map<String, String> extras, String from) {
        String result = ResultStatus.FAILED;
        // Null links become "" so the emptiness checks below and the params object never see null.
        if (productInternal == null) {
            productInternal = "";
        }
        if (productLink == null) {
            productLink = "";
        }
        String tagId = "";
        String resourceId = "";
        // A missing key leaves tagId or resourceId null here, not "", since Map.get returns null.
        if (extras != null) {
            tagId = extras.get("resourceTagId");
            resourceId = extras.get("resourceId");
        }
        ModuleCooperationParams cooperation = new ModuleCooperationParams(productTag, productName, productInternal, productLink, tagId, resourceId);
        // The origin is set only when given, otherwise the params object keeps its own default.
        if (!TextUtils.isEmpty(from)) {
            cooperation.setFrom(from);
        }

        if (!TextUtils.isEmpty(productLink)) {
            ModuleCooperator cooperator;
            if (TextUtils.isEmpty(productTag)) {
                // No product tag: the request is handled as product "rq" via dispatchParams.
                cooperation.setProductId("rq");
                result = dispatchParams(context, cooperation);
            } else {
                // The loop has no break, so if more than one ProductTag value carries this string
                // the last registered match decides the result.
                for (ProductTag t : ProductTag.values()) {
                    if (t.getValue().equals(productTag)) {
                        cooperator = getPlug(t.getPlugId());
                        if (cooperator != null) {
                            result = cooperator.buildUrl(context, cooperation);
                            // Retrying as "rq" through dispatchParams ends there, because
                            // dispatchParams does not retry again once the product id is "rq".
                            if (ResultStatus.FAILED.equals(result)) {
                                cooperation.setProductId("rq");
                                result = dispatchParams(context, cooperation);
                            }
                        }
                    }
                }
            }
        } else {
            // A null productTag matches nothing here and the result stays FAILED.
            for (ProductTag t : ProductTag.values()) {
                if (t.getValue().equals(productTag)) {
                    ModuleCooperator cooperator = getPlug(t.getPlugId());
                    if (cooperator != null) {
                        result = cooperator.buildLink(context, cooperation);
                    }
                }
            }
        }
        return result;
    }


    /**
     * Same as dispatchByTag with no extras.
     */
    public String dispatchByTagSimple(Context context, String productTag, String productLink) {
        return dispatchByTag(context, productTag, productLink, null);
    }

    /**
     * 根据productTag 获取插件处理结果
     */
    public String dispatchByTag(Context context, String productTag, String productLink, Map<String, String> extras) {
        // Always ends in buildLink, never buildUrl, because the link is placed in the
        // internal-link slot and the external link is left empty.
        String result = ResultStatus.FAILED;
        if (productLink == null) {
            productLink = "";
        }
        String tagId = "";
        String resourceId = "";
        if (extras != null) {
            tagId = extras.get("resourceTagId");
            resourceId = extras.get("resourceId");
        }
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(productTag)) {
                ModuleCooperator cooperator = getPlug(t.getPlugId());
                if (cooperator != null) {
                    // Argument order follows dispatchWithParams: productLink sits in the
                    // productInternal position and the external link is "".
                    ModuleCooperationParams cooperation = new ModuleCooperationParams(productTag, "", productLink, "", tagId, resourceId);
                    result = cooperator.buildLink(context, cooperation);
                }
            }
        }
        return result;
    }

    /**
     * The empty map makes tagId and resourceId null in dispatchByTag.
     */
    public String dispatchJsonDefault(Context context, String json) {
        return dispatchJson(context, json, new HashMap<>());
    }

    /**
     * 根据json数据 获取插件处理结果
     */
    public String dispatchJson(Context context, String json, Map<String, String> extras) {
        String result = ResultStatus.FAILED;
        try {
            // A null json becomes "", which JSONObject rejects with JSONException, so the method
            // returns FAILED.
            if (json == null) {
                json = "";
            }
            JSONObject jsonObject = new JSONObject(json);
            // optString yields "" for a missing key, so absent fields reach dispatchByTag as empty
            // strings.
            String productTag = jsonObject.optString("productTag");
            String params = jsonObject.optString("productParams");
            result = dispatchByTag(context, productTag, params, extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 运行对应产品的方法
     */
    public Object callFunction(Context context, String moduleId, String productId, String functionName, String params, Bundle extras, FunctionCallback functionCallback) {
        // Returns the last non-null-or-null value from openModule of the matching plugin; the
        // plugin may also report through functionCallback itself.
        if (params == null) {
            params = "";
        }
        Object result = null;
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(productId)) {
                ModuleCooperator cooperator = getPlug(t.getPlugId());
                if (cooperator != null) {
                    result = cooperator.openModule(context, moduleId, productId, functionName, params, extras, functionCallback);
                }
            }
        }
        // Reports -2 with a not-implemented message when no tag matched, the plugin is
        // unregistered, or the plugin's openModule returned null.
        if (result == null && functionCallback != null) {
            functionCallback.functionCallback(-2, "该方法未实现");
        }
        return result;
    }

    /**
     * 添加可销毁的实体类
     */
    public void addDestroyable(PluginLifecycle destroyable) {
        // indexOf compares with equals, so adding an equal object again has no effect.
        if (destroyables.indexOf(destroyable) < 0) {
            destroyables.add(destroyable);
        }
    }

    /**
     * 注册插件
     */
    public void registerPlug(int plugId, ModuleCooperator plug) {
        // A second registration under an existing id is ignored; the first plugin stays.
        if (plugs.indexOfKey(plugId) < 0) {
            this.plugs.put(plugId, plug);
        }
    }

    /**
     * Created on the first updateAllPlugs and reset on later ones; destroyAll clears it so the
     * next update builds a new pool.
     */
    private TaskPool taskGroup;

    /**
     * Each plugin gets a TimedTask whose work attaches a progress listener; the first progress
     * report cancels that task. The listener always receives progress 0 when the pool finishes or
     * times out, and at once when no plugin is registered.
     */
    public void initAll(final ProgressListener2 listener) {
        TaskPool taskPool = new TaskPool(new TaskCallback() {
            @Override
            public void onFinish() {
                listener.onProgress(0, 0f);
            }

            @Override
            public void onTimeOut() {
                listener.onProgress(0, 0f);
            }
        });
        if (plugs != null && plugs.size() != 0) {
            for (int i = 0; i < plugs.size(); i++) {
                // SparseArray is walked by index, and keyAt gives the plugin id at that index.
                final int key = plugs.keyAt(i);
                ModuleCooperator plug = plugs.get(key);
                if (plug != null) {
                    TimedTask task = new TimedTask() {
                        @Override
                        public void doWork() {
                            plug.addProgressListener(new ProgressListener2() {
                                @Override
                                public void onProgress(int updateType, float progress) {
                                    // Cancels this plugin's task on its first progress report.
                                    cancel();
                                }
                            });
                        }
                    };
                    taskPool.addTask(task);
                }
            }
            taskPool.startAll();
        } else {
            listener.onProgress(0, 0f);
        }
    }

    /**
     * 销毁已添加的实体类
     */
    public void destroyAll() {
        // Calls destroy in insertion order; the list is not cleared, so a second destroyAll calls
        // each one again.
        for (PluginLifecycle destroyable : destroyables) {
            destroyable.destroy();
        }
        taskGroup = null;
    }

    /**
     * Returns the live map, so changes by a caller are seen by every other user.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * A null cooperation calls back with null on the caller's thread. Otherwise the first
     * ProductTag matching the product id with a registered plugin handles it: a non-empty external
     * link goes through openInternalLink, else openCooperation, and the result is posted to the UI
     * thread. If no matching plugin is found the callback is never called.
     */
    public void invokeWithCallback(final Context context, final ModuleCooperationParams cooperation, final ResultCallback callback) {
        if (cooperation == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(cooperation.getProductId())) {
                ModuleCooperator plug = getPlug(t.getPlugId());
                if (plug != null) {
                    if (!TextUtils.isEmpty(cooperation.getExternalLink())) {
                        plug.openInternalLink(context, cooperation, new ResultCallback() {
                            @Override
                            public <T> void onResult(Result2<T> result) {
                                // A null result from a non-APP product retries the same links and
                                // title as product APP; the APP case falls through to delivery, so
                                // the recursion stops after one step.
                                if (result == null && !ProductTag.APP.getValue().equals(cooperation.getProductId())) {
                                    // 内部自行处理
                                    ModuleCooperationParams cooperation2 = new ModuleCooperationParams(
                                            ProductTag.APP.getValue(), ProductTag.APP.getValue(),
                                            cooperation.getInternalLink(), cooperation.getExternalLink());
                                    cooperation2.setTitle(cooperation.getTitle());
                                    invokeWithCallback(context, cooperation2, callback);
                                } else {
                                    ThreadUtils.runOnUiThread(() -> {
                                        callback.onResult(result);
                                    });
                                }
                            }
                        });
                    } else {
                        plug.openCooperation(context, cooperation, new ResultCallback() {
                            @Override
                            public <T> void onResult(Result2<T> result) {
                                ThreadUtils.runOnUiThread(() -> {
                                    callback.onResult(result);
                                });
                            }
                        });
                    }
                    // The break runs only once a plugin was found, so a matching tag with no
                    // registered plugin lets the loop keep looking.
                    break;
                }
            }
        }
    }

    /**
     * Runs the plugin's openCooperation on a new thread inside a TimedTask with a 5000 ms timeout,
     * carrying jsonParam as the title. The result goes to the main thread only if the task was not
     * already cancelled; the controller's cancel hook reports null to the callback instead.
     */
    public void runWithTimeout(final Context context, final String productId, String productInternal, final String jsonParam, final ResultCallback callback) {
        if (productInternal == null) {
            productInternal = "";
        }
        // Copied into an effectively final local so the anonymous task can capture it.
        final String internalLink = productInternal;
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(productId)) {
                ModuleCooperator plug = getPlug(t.getPlugId());
                if (plug != null) {
                    TimedTask task = new TimedTask() {
                        @Override
                        public void doWork() {
                            ModuleCooperationParams cooperation = new ModuleCooperationParams(
                                    productId, ProductTag.APP.getValue(), internalLink, "");
                            cooperation.setTitle(jsonParam);
                            plug.openCooperation(context, cooperation, new ResultCallback() {
                                @Override
                                public <T> void onResult(Result2<T> result) {
                                    // Cancelling before posting means only the first result that
                                    // arrives while the task is live is delivered; later ones are
                                    // dropped.
                                    if (!isCancelled()) {
                                        cancel();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onResult(result);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    };
                    // The thread is created first but started only after the timeout and
                    // controller are set, so the task is fully configured before doWork can run.
                    Thread thread = new Thread(task);
                    task.setTimeoutMillis(5000);
                    task.setController(new TaskController() {
                        @Override
                        public void cancel() {
                            callback.onResult(null);
                        }

                        @Override
                        public void onTaskDone() {

                        }
                    });
                    thread.start();
                }
                // Breaks on the first matching tag even when its plugin is unregistered, leaving
                // the callback uncalled.
                break;
            }
        }
    }

    /**
     * productTag travels as the params title. A non-empty productLink goes through
     * openInternalLink with a fallback to product APP; an empty one goes through openCooperation.
     * Results reach the callback on the UI thread, and no call is made if no tag matches or its
     * plugin is unregistered.
     */
    public void runWithLink(final Context context, final String productId, String productInternal, final String productLink, final String productTag, final ResultCallback callback) {
        if (productInternal == null) {
            productInternal = "";
        }
        final String internalLink = productInternal;
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(productId)) {
                ModuleCooperator plug = getPlug(t.getPlugId());
                if (plug != null) {
                    ModuleCooperationParams cooperation = new ModuleCooperationParams(
                            productId, ProductTag.APP.getValue(), internalLink, productLink);
                    cooperation.setTitle(productTag);
                    if (!TextUtils.isEmpty(productLink)) {
                        plug.openInternalLink(context, cooperation, new ResultCallback() {
                            @Override
                            public <T> void onResult(Result2<T> result) {
                                // A null result or a null value falls back to the APP product with
                                // the same links, unless this already is the APP product.
                                if ((result == null || result.getValue() == null) && !ProductTag.APP.getValue().equals(productId)) {
                                    // 内部自行处理
                                    runWithLink(context, ProductTag.APP.getValue(), internalLink, productLink, productTag, callback);
                                } else {
                                    ThreadUtils.runOnUiThread(() -> {
                                        callback.onResult(result);
                                    });
                                }
                            }
                        });
                    } else {
                        plug.openCooperation(context, cooperation, new ResultCallback() {
                            @Override
                            public <T> void onResult(Result2<T> result) {
                                ThreadUtils.runOnUiThread(() -> {
                                    callback.onResult(result);
                                });
                            }
                        });
                    }
                }
                break;
            }
        }
    }


    /**
     * Always returns null; the dialog reaches the caller only through the callback, and a null
     * result from the plugin means the callback is never called. The plugin's value must be a
     * HomeDialog or null; a non-null dialog is tagged with productTag and jsonParam, then
     * rewrapped in a new Result2.
     */
    public HomeDialog showHomeDialog(Context context, ProductTag productTag, String jsonParam, ResultCallback callback) {
        for (ProductTag t : ProductTag.values()) {
            if (t.equals(productTag)) {
                ModuleCooperator plug = getPlug(t.getPlugId());
                if (plug != null) {
                    plug.openProduct(context, productTag, jsonParam, new ResultCallback() {
                        @Override
                        public <T> void onResult(Result2<T> result) {
                            if (result != null) {
                                HomeDialog dialog = (HomeDialog) result.getValue();
                                if (dialog != null) {
                                    dialog.setProductTag(productTag);
                                    dialog.setTagId(jsonParam);
                                }
                                Result2 result2 = new Result2<>();
                                result2.setValue(dialog);
                                callback.onResult(result2);
                            }
                        }
                    });
                }
                break;
            }
        }
        return null;
    }

    /**
     * Null jsonParam becomes ""; the callback is called only by the matching plugin's openWithTag,
     * so with no match it never fires.
     */
    public void requestWithCallback(Context context, String productId, String jsonParam, String resourcePlace, ResultCallback callback) {
        if (jsonParam == null) {
            jsonParam = "";
        }
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(productId)) {
                ModuleCooperator plug = getPlug(t.getPlugId());
                if (plug != null) {
                    plug.openWithTag(context, productId, jsonParam, resourcePlace, callback);
                }
            }
        }
    }

    /**
     * Same routing as requestWithCallback, but through the plugin's preloadModule.
     */
    public void requestWithTag(Context context, String productId, String jsonParam, ResultCallback callback) {
        if (jsonParam == null) {
            jsonParam = "";
        }
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(productId)) {
                ModuleCooperator plug = getPlug(t.getPlugId());
                if (plug != null) {
                    plug.preloadModule(context, productId, jsonParam, callback);
                }
            }
        }
    }

    /**
     * Same routing as requestWithCallback, but through the plugin's openWithParams.
     */
    public void requestWithData(Context context, String productId, String jsonParam, String resourcePlace, ResultCallback callback) {
        if (jsonParam == null) {
            jsonParam = "";
        }
        for (ProductTag t : ProductTag.values()) {
            if (t.getValue().equals(productId)) {
                ModuleCooperator plug = getPlug(t.getPlugId());
                if (plug != null) {
                    plug.openWithParams(context, productId, jsonParam, resourcePlace, callback);
                }
            }
        }
    }

    /**
     * Fields rather than locals so the reused pool's callbacks always read the listener and sum
     * from the latest updateAllPlugs call.
     */
    private ProgressListener2 progressListener;
    private float total = 0;

    /**
     * Each task passes a fresh listener to the plugin's removeProgressListener; when that listener
     * gets progress it adds it to total and cancels the task. On finish or timeout the listener
     * gets the sum, e.g. two plugins reporting 0.5 and 1.0 give 1.5.
     */
    public void updateAllPlugs(ProgressListener2 listener) {
        progressListener = listener;
        total = 0;
        // The first call builds the pool; later calls reset and reuse it, and its callbacks read
        // progressListener and total at run time.
        if (taskGroup == null) {
            taskGroup = new TaskPool(new TaskCallback() {
                @Override
                public void onFinish() {
                    progressListener.onProgress(0, total);
                }

                @Override
                public void onTimeOut() {
                    progressListener.onProgress(0, total);
                }
            });
        } else {
            taskGroup.reset();
        }
        if (plugs != null && plugs.size() != 0) {
            for (int i = 0; i < plugs.size(); i++) {
                final int key = plugs.keyAt(i);
                ModuleCooperator plug = plugs.get(key);
                if (plug != null) {
                    TimedTask task = new TimedTask() {
                        @Override
                        public void doWork() {
                            plug.removeProgressListener(new ProgressListener2() {
                                @Override
                                public void onProgress(int updateType, float progress) {
                                    total += progress;
                                    cancel();
                                }
                            });
                        }
                    };
                    taskGroup.addTask(task);
                }
            }
            taskGroup.startAll();
        } else {
            // With no plugins the listener gets 0 at once and no pool is started.
            listener.onProgress(0, 0f);
        }
    }

    /**
     * Changes the product id of the passed params in place when it falls back to "rq". A null
     * params returns FAILED; a non-empty external link is built with buildUrl, otherwise the link
     * is built with buildLink.
     */
    public String dispatchParams(Context context, ModuleCooperationParams cooperation) {
        String result = ResultStatus.FAILED;
        if (cooperation == null) {
            return result;
        }
        if (!TextUtils.isEmpty(cooperation.getExternalLink())) {
            // An empty product id becomes "rq" and the method runs once more, now with a non-empty
            // id.
            if (TextUtils.isEmpty(cooperation.getProductId())) {
                cooperation.setProductId("rq");
                result = dispatchParams(context, cooperation);
            } else {
                for (ProductTag t : ProductTag.values()) {
                    if (t.getValue().equals(cooperation.getProductId())) {
                        ModuleCooperator cooperator = getPlug(t.getPlugId());
                        if (cooperator != null) {
                            result = cooperator.buildUrl(context, cooperation);
                            // The "rq" check bounds the recursion: a failing product becomes "rq"
                            // once, and a failing "rq" returns FAILED instead of retrying.
                            if (ResultStatus.FAILED.equals(result) && !"rq".equals(cooperation.getProductId())) {
                                cooperation.setProductId("rq");
                                result = dispatchParams(context, cooperation);
                            }
                        }
                    }
                }
            }
        } else {
            for (ProductTag t : ProductTag.values()) {
                if (t.getValue().equals(cooperation.getProductId())) {
                    ModuleCooperator cooperator = getPlug(t.getPlugId());
                    if (cooperator != null) {
                        result = cooperator.buildLink(context, cooperation);
                    }
                }
            }
        }
        return result;
    }
}
