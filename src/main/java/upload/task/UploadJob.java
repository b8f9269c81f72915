/*
 * Runs one upload for an UploadTask by picking an upload task class from the provider id
 * (getBusinessId) of a SliceUploadParam. execute does this synchronously and returns an
 * UploadState; start does it asynchronously, keeping the chosen task as worker and registering
 * this job as the worker's callback. The job then relays worker events to the caller's callback,
 * dropping them after the first failure, the first success or a cancel. refreshToken asks
 * StsTokenFetcher for config, passing a ProviderCallbackBridge whose onStart leads back to start.
 */
package upload.task;

import android.text.TextUtils;

import app.upload.slice.task.AliyunSliceUploadTask;
import app.upload.slice.task.AliyunUploadTask;
import app.upload.slice.task.HttpUploadTask;
import app.upload.slice.task.IFlySliceUploadTask;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;
import upload.client.common.error.UploadError2;
import upload.listener2.ProgressListener2;
import upload.listener2.UploadCallback;
import upload.listener2.UploadController;
import upload.listener2.UploadFilter;
import upload.listener2.UploadWorker;
import upload.log.UploadLogger;
import upload.remote.StsTokenFetcher;

import java.io.File;

//上传任务
class UploadJob implements UploadController {
    protected UploadTask request;
    /**
     * The caller's callback; set to null after the first failure or success and on cancel, which
     * stops all later relaying.
     */
    private UploadCallback listener;
    private UploadFilter filter;
    /**
     * Upload task chosen by start; null before start, after cancel, and when start cannot pick
     * one.
     */
    private UploadWorker worker;

    /**
     * 上传任务
     *
     * @param request  上传请求
     * @param callback 上传回调
     * @param filter   上传过滤器
     */
    public UploadJob(UploadTask request, UploadCallback callback, UploadFilter filter) {
        this.request = request;
        listener = callback;
        // A null filter is replaced by one that rejects every SliceUploadParam.
        if (filter == null) {
            this.filter = new UploadFilter() {
                @Override
                public boolean accept(SliceUploadParam param) {
                    return false;
                }
            };
        } else {
            this.filter = filter;
        }
    }

    /**
     * Synchronous-only form: callback, filter and worker stay null, so the UploadCallback methods
     * relay nothing and results come back from execute instead.
     */
    public UploadJob(UploadTask request) {
        this.request = request;
    }

    //同步上传
    public UploadState execute(SliceUploadParam param, ProgressListener2 listener) {

        // Each branch either returns early or sets state; an id matching no built-in case falls
        // through to the registry.
        UploadState state;
        if (param != null) {
            String provider = param.getBusinessId();
            UploadLogger.verbose("upload provider " + provider);
            // For the first built-in id the source is tried in order: a non-empty getAppKey read
            // as a file path, then getFile, then a non-empty byte array; the first one present
            // decides the task.
            if ("aliyun".equals(provider)) {
                //路径
                if (!TextUtils.isEmpty(request.getAppKey())) {
                    // Files above 1045504 bytes take the slice task class, others the non-slice
                    // one: a 2,000,000-byte file goes sliced, a 500,000-byte one does not. A path
                    // to no file has length 0 under File.length and takes the non-slice class.
                    if (new File(request.getAppKey()).length() > 1045504L) {
                        AliyunSliceUploadTask task = new AliyunSliceUploadTask(param);
                        state = task.uploadSync(request, listener);
                    } else {
                        AliyunUploadTask task = new AliyunUploadTask(param);
                        state = task.uploadSync(request, listener);
                    }
                    return state;
                } else
                    //文件
                    if (request.getFile() != null) {
                        if (request.getFile().length() > 1045504L) {
                            AliyunSliceUploadTask task = new AliyunSliceUploadTask(param);
                            state = task.uploadSync(request, listener);
                        } else {
                            AliyunUploadTask task = new AliyunUploadTask(param);
                            state = task.uploadSync(request, listener);
                        }
                        return state;
                    } else
                        //数据
                        if (request.getData() != null && request.getData().length > 0) {
                            AliyunUploadTask task = new AliyunUploadTask(param);
                            state = task.uploadSync(request, listener);
                            return state;
                        }
                // Reached only when path, file and data are all missing or empty, for example a
                // zero-length data array with no path or file.
                state = new UploadState();
                state.setTask(request);
                state.setStatusInfo(new UploadError2(260, "上传失败:文件不存在"));
            } else if ("cystorage".equals(provider)) {
                // For the second built-in id, a non-empty slice list selects the slice task and
                // anything else, including null, the HTTP task.
                if (param.getSlices() != null && param.getSlices().size() > 0) {
                    IFlySliceUploadTask task = new IFlySliceUploadTask(param);
                    state = task.syncUpload(request, listener);
                } else {
                    HttpUploadTask task = new HttpUploadTask(param);
                    state = task.uploadSync(request, listener);
                }
            } else {
                // Other ids are looked up in ProviderRegistry; an unregistered id yields error
                // 10008 in the returned state rather than an exception.
                UploadProvider uploadProvider = ProviderRegistry.getInstance().providers.get(provider);
                if (uploadProvider != null) {
                    state = uploadProvider.execute(request, param, listener);
                } else {
                    state = new UploadState();
                    state.setTask(request);
                    state.setStatusInfo(new UploadError2(10008, "上传失败:未知的上传方式"));
                }
            }

        } else {
            // A null param yields error 10012, the same code uploadWithListener reports when its
            // fetch returns nothing.
            state = new UploadState();
            state.setTask(request);
            state.setStatusInfo(new UploadError2(10012, "上传失败:没有拉取到配置"));
        }
        return state;
    }

    //异步上传,获取配置后续
    @Override
    public void start(SliceUploadParam param) {
        // Picks the worker by the same rules as execute, but failures go through
        // UploadManager.notifyFail instead of a returned state, and missing input gives 10010
        // rather than 260.
        if (param != null) {
            String provider = param.getBusinessId();
            UploadLogger.verbose("upload provider " + provider);
            if ("aliyun".equals(provider)) {
                //路径
                if (!TextUtils.isEmpty(request.getAppKey())) {
                    if (new File(request.getAppKey()).length() > 1045504L) {
                        worker = new AliyunSliceUploadTask(param);
                    } else {
                        worker = new AliyunUploadTask(param);
                    }
                } else
                    //文件
                    if (request.getFile() != null) {
                        if (request.getFile().length() > 1045504L) {
                            worker = new AliyunSliceUploadTask(param);
                        } else {
                            worker = new AliyunUploadTask(param);
                        }
                    } else
                        //数据
                        if (request.getData() != null && request.getData().length > 0) {
                            worker = new AliyunUploadTask(param);
                        } else {
                            // notifyFail reaches a job only through the manager's map: it removes
                            // the request's entry and calls onFail on the job found there;
                            // returning keeps worker null.
                            UploadManager.getInstance().notifyFail(request, new UploadError2(10010, "上传失败:参数不合规"));
                            return;
                        }
            } else if ("cystorage".equals(provider)) {
                if (param.getSlices() != null && param.getSlices().size() > 0) {
                    worker = new IFlySliceUploadTask(param);
                } else {
                    worker = new HttpUploadTask(param);
                }
            } else {
                UploadProvider uploadProvider = ProviderRegistry.getInstance().providers.get(provider);
                if (uploadProvider != null) {
                    // The provider's prepare result becomes the worker, so provider tasks follow
                    // the same start-then-prepare order as built-in ones.
                    worker = uploadProvider.prepare(request, param);
                } else {
                    UploadManager.getInstance().notifyFail(request, new UploadError2(10008, "no support provider " + provider));
                    return;
                }
            }
            // The worker reports to this job, which guards the caller's listener; start precedes prepare.
            worker.start(request, this);
            worker.prepare();
        } else {
            // A null param starts a new fetch through refreshToken instead of failing.
            refreshToken();
        }
    }

    @Override
    public void cancel() {
        // Cancels the running worker, then drops worker and listener so anything the worker
        // reports afterwards reaches no one.
        if (worker != null) {
            worker.cancel();
        }
        worker = null;
        listener = null;
    }

    @Override
    public void onFail(UploadTask task, UploadError2 error) {
        // Forwards this job's own request, not the task argument, then clears listener so a later
        // failure, success or progress is ignored.
        if (listener != null) {
            UploadLogger.debug("fail code " + error.getCode() + ",error " + error.getMessage());
            listener.onFail(request, error);
            listener = null;
        }
    }

    @Override
    public void onProgress(UploadTask task, int progress) {
        // Progress passes through only until a terminal event or cancel clears listener; the log
        // shows the task's getAppKey.
        if (listener != null) {
            UploadLogger.verbose("progress " + ((task != null) ? task.getAppKey() : "null") + ", progress " + progress);
            listener.onProgress(request, progress);
        }
    }

    @Override
    public void onSuccess(UploadTask task, SafetyCheckInfo checkInfo) {
        // Same once-only delivery as onFail: whichever of success or failure comes first is the
        // one the caller sees.
        if (listener != null) {
            UploadLogger.debug("success " + ((task != null) ? task.getAppKey() : "null") + ',' + ((checkInfo != null) ? checkInfo.getProvider() : "null"));
            listener.onSuccess(request, checkInfo);
            listener = null;
        }
    }

    @Override
    public void refreshToken() {
        UploadLogger.verbose("refresh token");
        // The fetcher gets a ProviderCallbackBridge over this job, whose onStart feeds config into
        // start and whose onError fails the request through UploadManager.
        new StsTokenFetcher(new ProviderCallbackBridge(this, request)).onSuccess(request);
    }
}
