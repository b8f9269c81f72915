/*
 * Downloads exam papers for the learning-resource screens and reports each download's progress to
 * those screens. A download URL is either taken from the volume or fetched from the network. From
 * it a SeparatePaperDTO is built and handed to a DownloadFacade. Start, success and failure go out
 * as Messages to four activities and to a plug-in function. One lazily created facade is shared by
 * every method, and pendingPaper names the paper the next broadcast reports. The query methods
 * read a task's state from the facade to pick a button label, tell whether a paper is downloaded,
 * or open the finished PDF.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.download.DownloadFacade;
import com.iflytek.elpmobile.download.info.DownloadTask;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.filedownload.state.DownloadListener2;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPaperHelper {
    /**
     * Created on first use by whichever of startDownload, openPaper, getStatusText,
     * getStatusTextById, isDownloaded or downloadPaper runs first; the confirm and fetch paths
     * reach it only through startDownload.
     */
    private DownloadFacade downloadManager;
    /**
     * Used for toasts, the confirm dialog, the name-prefix resource and the plug-in call;
     * openPaper also finishes it when it is an Activity.
     */
    private Context context;

    public DownloadPaperHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the most recently started paper is held. Each download's listener sets this object to
     * its own paper before a callback reports it.
     */
    private SeparatePaperDTO pendingPaper;

    private boolean started = false;

    /**
     * Shared by all downloads and holds no paper of its own, so each callback reports whatever
     * pendingPaper holds at that moment.
     */
    private DownloadListener2 downloadListener = new DownloadListener2() {

        @Override
        public void onFailure(int code) {

            // Failure is broadcast only when the facade has no record for the paper's id; a
            // failure while a record exists is not reported.
            if (downloadManager != null && pendingPaper != null
                    && !downloadManager.hasRecord(pendingPaper.getId())) {
                broadcastFailure();
            }
        }

        @Override
        public void onProgress(String precent) {
        }

        @Override
        public void onStart() {

            if (!started) {
                started = !started;

            }

            // 发出广播
            Message message = new Message();
            // The event code is 51 here, 49 in onSuccess and 50 in broadcastFailure; receivers
            // tell the events apart only by this value, so it must match what they expect.
            message.what = 51;

            message.obj = pendingPaper;

            // The manager fetched with key 0 is cast to ActivityStack, and the same message goes
            // to each of the four paper screens. It is then wrapped in a Bundle under "message"
            // and passed to the plug-in function "sendMsgToHome". onSuccess and broadcastFailure
            // repeat this sequence.
            ActivityStack am = (ActivityStack) EngineManager.getInstance().getManager((byte) 0);
            am.dispatchMessage(NewSecretPaperActivity.class, message);
            am.dispatchMessage(VolumeDetailActivity.class, message);
            am.dispatchMessage(DownloadListActivity.class, message);
            am.dispatchMessage(SecretPaperSearchActivity.class, message);

            Bundle mBundle = new Bundle();
            mBundle.putParcelable("message", message);

            PlugManager plug = PlugManager.getInstance();
            Context context = DownloadPaperHelper.this.context;
            String moduleName = ProductTag.ZXB.getValue();
            String activityKey = ProductTag.APP.getValue();
            String methodName = "sendMsgToHome";
            plug.callFunction(context, moduleName, activityKey, methodName, null, mBundle, null);
        }

        @Override
        public void onSuccess() {
            // Success is reported only when the facade holds a record for the paper id, the
            // opposite test to onFailure.
            if (downloadManager == null || pendingPaper == null
                    || !downloadManager.hasRecord(pendingPaper.getId())) {
                return;
            }

            // 发出广播
            Message message = new Message();
            message.what = 49;

            message.obj = pendingPaper;

            ActivityStack am = (ActivityStack) EngineManager.getInstance().getManager((byte) 0);
            am.dispatchMessage(NewSecretPaperActivity.class, message);
            am.dispatchMessage(VolumeDetailActivity.class, message);
            am.dispatchMessage(DownloadListActivity.class, message);
            am.dispatchMessage(SecretPaperSearchActivity.class, message);

            Bundle mBundle = new Bundle();
            mBundle.putParcelable("message", message);

            PlugManager plug = PlugManager.getInstance();
            Context context = DownloadPaperHelper.this.context;
            String moduleName = ProductTag.ZXB.getValue();
            String activityKey = ProductTag.APP.getValue();
            String methodName = "sendMsgToHome";
            plug.callFunction(context, moduleName, activityKey, methodName, null, mBundle, null);
        }

    };

    /**
     * Each download gets its own wrapper that captures its paper. Before delegating, the wrapper
     * sets pendingPaper back to that paper, so a callback from an older download still reports its
     * own paper even after a newer download has replaced the field.
     */
    private DownloadListener2 listenerFor(final SeparatePaperDTO paper) {
        return new DownloadListener2() {
            @Override
            public void onFailure(int code) {
                pendingPaper = paper;
                downloadListener.onFailure(code);
            }

            @Override
            public void onProgress(String precent) {
                // pendingPaper is left as it is here because the shared onProgress does nothing
                // with it.
                downloadListener.onProgress(precent);
            }

            @Override
            public void onStart() {
                pendingPaper = paper;
                downloadListener.onStart();
            }

            @Override
            public void onSuccess() {
                pendingPaper = paper;
                downloadListener.onSuccess();
            }
        };
    }

    /**
     * Asks the network manager for the paper's URL and, when one comes back, continues in
     * startDownload; every error ends in a toast only, with no failure broadcast.
     */
    private void fetchDownloadUrl(final VolumeInfo info, String subjectCode) {
        // An empty volume id returns silently, with no request and no toast.
        if (TextUtils.isEmpty(info.getId())) {
            return;
        }
        EngineManager.getInstance().getNetworkManager()
                .getSecretPaper(info.getId(), subjectCode, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            JSONObject obj = new JSONObject((String) data);
                            // optString yields "" when the key is missing, so a reply without
                            // downloadUrl ends in the "being generated, retry later" toast, not
                            // the JSON error toast.
                            String url = obj.optString("downloadUrl");
                            if (url != null && !"".equals(url)) {
                                startDownload(info, url);
                            } else {
                                Toast.makeText(context, "密卷正在生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "密卷地址发生错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(int responseCode, String errorMsg) {
                        Toast.makeText(context, TextUtils.isEmpty(errorMsg) ? "获取密卷下载地址失败" : errorMsg, Toast.LENGTH_SHORT).show();

                    }
                });
    }

    // 失败广播
    private void broadcastFailure() {
        // 发出广播

        Message message = new Message();
        message.what = 50;

        message.obj = pendingPaper;

        ActivityStack am = (ActivityStack) EngineManager.getInstance().getManager((byte) 0);
        am.dispatchMessage(NewSecretPaperActivity.class, message);
        am.dispatchMessage(VolumeDetailActivity.class, message);
        am.dispatchMessage(DownloadListActivity.class, message);
        am.dispatchMessage(SecretPaperSearchActivity.class, message);

        Bundle mBundle = new Bundle();
        mBundle.putParcelable("message", message);
        PlugManager plug = PlugManager.getInstance();
        Context context = this.context;
        String moduleName = ProductTag.ZXB.getValue();
        String activityKey = ProductTag.APP.getValue();
        String methodName = "sendMsgToHome";
        plug.callFunction(context, moduleName, activityKey, methodName, null, mBundle, null);
    }

    /**
     * Builds the DTO for the volume, then checks connectivity and any existing record before it
     * starts the facade. Each early exit after the DTO is built broadcasts a failure.
     */
    private void startDownload(VolumeInfo info, String secretPaperUrl) {
        // The facade is created before the argument checks, so it exists even when this call
        // returns early.
        if (downloadManager == null) {
            downloadManager = new DownloadFacade(context, SeparatePaperDTO.class);
        }
        if (info == null || secretPaperUrl == null) {
            Toast.makeText(context, "获取密卷下载地址失败", Toast.LENGTH_SHORT).show();
            return;
        }
        SubjectBean subjectBean = info.getSubject();
        if (subjectBean == null) {
            Toast.makeText(context, "添加密卷下载任务失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the user lookup throws, the stack trace is printed and the paper is tagged with an
        // empty user id.
        String userid = "";
        try {
            userid = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        long currentTime = System.currentTimeMillis();

        // pendingPaper is replaced before the network and record checks, so every broadcastFailure
        // below reports this paper.
        pendingPaper = new SeparatePaperDTO();
        pendingPaper.setUserId(userid);
        pendingPaper.setTag("enhance");
        pendingPaper.setCodeInfo(subjectBean.getCode());
        pendingPaper.setNameInfo(subjectBean.getName());

        pendingPaper.setForSortTime(currentTime + "");
        // The DTO stores the encoded URL, while startDownloadTo below is given the URL as it was
        // passed in.
        pendingPaper.setUrl(encodeNonAscii(secretPaperUrl));
        pendingPaper.setTimeStamp(info.getDateTime() + "");
        pendingPaper.setId(info.getId());
        String dateTimeStr = info.getDateTime();
        try {
            // Keeps only the text before the first space: "D T" becomes "D". Without a space,
            // indexOf gives -1, substring throws, and the full string is kept.
            int i = dateTimeStr.indexOf(" ");
            dateTimeStr = dateTimeStr.substring(0, i);
        } catch (Exception e) {
            // no time part: keep the date-time string as it is
        }
        // For title "Math" and trimmed date "D" the name is "Math--D.pdf". For a secret paper the
        // prefix resource is prepended unless the name already starts with it.
        String secretPaperTitle = info.getTitle() + "--" + dateTimeStr + ".pdf";
        String secretPagerNamePerfix = context.getString(R.string.str_secret_pager_name_prefix);

        if (info.isSecretPaper() && !secretPaperTitle.startsWith(secretPagerNamePerfix)) {
            secretPaperTitle = secretPagerNamePerfix + secretPaperTitle;
        }
        pendingPaper.setName(secretPaperTitle);
        pendingPaper.setPaperId(info.getId());
        // When offline, the failure is broadcast without a toast.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            broadcastFailure();
            return;
        }

        // A paper id the facade already records counts as a duplicate: the "already exists
        // locally" toast is shown and a failure is broadcast.
        if (downloadManager == null || pendingPaper == null || downloadManager.hasRecord(pendingPaper.getId())) {
            Toast.makeText(context, "密卷本地已存在", Toast.LENGTH_SHORT).show();
            broadcastFailure();
            return;
        }
        // When this returns false, a toast and a failure broadcast follow. When it returns true,
        // later results arrive through the wrapper from listenerFor.
        if (!downloadManager.startDownloadTo(pendingPaper, secretPaperUrl, listenerFor(pendingPaper))) {
            Toast.makeText(context, "添加密卷下载任务失败", Toast.LENGTH_SHORT).show();
            broadcastFailure();
        }
    }

    /**
     * URL-encodes, as UTF-8, each char above 255 and copies every other char unchanged, so
     * "a中.pdf" becomes "a%E4%B8%AD.pdf" while Latin-1 letters and reserved characters stay as they
     * are.
     */
    private String encodeNonAscii(String url) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);

            if (ch > 255) { // beyond Latin-1
                try {
                    builder.append(URLEncoder.encode(String.valueOf(ch), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {
                builder.append(ch);
            }
        }

        return builder.toString();
    }

    /**
     * Opens the finished PDF of the task in the reader. A task id the facade does not know is
     * ignored.
     */
    public void openPaper(String taskId) {
        if (downloadManager == null) {
            downloadManager = new DownloadFacade(context, SeparatePaperDTO.class);
        }

        DownloadTask task = downloadManager.findTask(taskId);

        if (task == null) {
            return;
        }

        String filePath = task.getFilePath();
        String filename = task.getFileName();

        // The path is joined by plain concatenation, so it names the file only when getFilePath
        // ends with a separator.
        String filepath = filePath + filename;
        File f = new File(filepath);

        // When the file is gone, the task is deleted so the paper can be downloaded again. The
        // user is told to re-download, and the hosting Activity, if context is one, is closed.
        if (!f.exists()) {
            downloadManager.deleteTask(taskId);
            ToastUtils.showToast(context, "文件不存在，请重新下载", Toast.LENGTH_SHORT);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
            return;
        }
        ReaderAcitvity.openPdfPreview(context,
                filePath, filename, task.getTag(), taskId);
    }

    /**
     * Asks for confirmation and then downloads the volume. It uses the volume's own URL when it
     * has one and fetches a URL otherwise.
     */
    public void confirmDownload(final VolumeInfo volume) {
        if (volume == null) {
            return;
        }
        // Only status 0 shows the dialog; any other status does nothing.
        if (volume.getDownloadStatus() == 0) {
            CommonDialog.showConfirmDialog(context, "提示", "取消", "确认", "是否确认下载?", null, new CommandCallback() {
                @Override
                public void commandHandler() {

                    if (!TextUtils.isEmpty(volume.getPaperDownloadUrl())) {
                        startDownload(volume, volume.getPaperDownloadUrl());
                    } else {
                        // "JINGPIN" is sent as the subject code for this fetch.
                        fetchDownloadUrl(volume, "JINGPIN");
                    }
                }
            }, true);
        } else {
            doNothing();
        }
    }

    /**
     * Like confirmDownload, but it logs the download with the current source before starting it.
     * With no URL on the volume it shows a "no download resource" toast instead of fetching one.
     */
    public void confirmDownloadWithRecord(final VolumeInfo volume) {
        if (volume == null) {
            return;
        }
        if (volume.getDownloadStatus() == 0) {
            CommonDialog.showConfirmDialog(context, "提示", "取消", "确认", "是否确认下载?", null, new CommandCallback() {

                @Override
                public void commandHandler() {
                    if (!TextUtils.isEmpty(volume.getPaperDownloadUrl())) {
                        // source is whatever setSource last stored, and null if it was never
                        // called.
                        OperateRecord.logSecretPaperDownload(
                                volume.getId(), volume.getCode(), volume.getPaperDownloadUrl(), source);
                        startDownload(volume, volume.getPaperDownloadUrl());
                    } else {
                        ToastUtils.showToast(context, "没有下载资源", Toast.LENGTH_SHORT);
                    }
                }
            }, true);
        } else {
            doNothing();
        }

    }

    /**
     * Tag passed to OperateRecord when confirmDownloadWithRecord logs a download; set by callers
     * through setSource.
     */
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Maps the volume's task state to a button label: no task gives "download", failed gives
     * "re-download", success gives "view paper", and init or downloading gives "downloading...".
     * Any other state falls back to "download".
     */
    public String getStatusText(VolumeInfo info) {
        String taskId = info.getId();
        if (downloadManager == null) {
            downloadManager = new DownloadFacade(context, SeparatePaperDTO.class);
        }
        DownloadTask task = downloadManager.findTask(taskId);

        if (task == null) {
            return "下载";
        } else if (task.getState() == FileDownloadState.state.failed) {
            return "重新下载";
        } else if (task.getState() == FileDownloadState.state.success) {
            return "查看试卷";
        } else if (task.getState() == FileDownloadState.state.downloading) {
            return "下载中...";
        } else if (task.getState() == FileDownloadState.state.init) {
            return "下载中...";
        }

        return "下载";
    }

    /**
     * Same mapping as getStatusText, keyed by a task id instead of a VolumeInfo.
     */
    public String getStatusTextById(String taskId) {
        if (downloadManager == null) {
            downloadManager = new DownloadFacade(context, SeparatePaperDTO.class);
        }
        DownloadTask task = downloadManager.findTask(taskId);

        if (task == null) {
            return "下载";
        } else if (task.getState() == FileDownloadState.state.failed) {
            return "重新下载";
        } else if (task.getState() == FileDownloadState.state.success) {
            return "查看试卷";
        } else if (task.getState() == FileDownloadState.state.downloading) {
            return "下载中...";
        } else if (task.getState() == FileDownloadState.state.init) {
            return "下载中...";
        }

        return "下载";
    }

    /**
     * True only when a task exists and its state is success; a missing task and every other state
     * give false.
     */
    public boolean isDownloaded(String taskId) {
        if (downloadManager == null) {
            downloadManager = new DownloadFacade(context, SeparatePaperDTO.class);
        }
        DownloadTask task = downloadManager.findTask(taskId);

        if (task == null) {
            return false;
        } else if (task.getState() == FileDownloadState.state.success) {
            return true;
        }

        return false;
    }

    /**
     * Fetches a fresh URL for a paper that has already been built and starts its download. Toasts
     * use the application context from AppCore rather than the helper's context.
     */
    public void downloadPaper(final SeparatePaperDTO paper) {
        if (downloadManager == null) {
            downloadManager = new DownloadFacade(context, SeparatePaperDTO.class);
        }
        EngineManager.getInstance().getNetworkManager()
                .getSecretPaper(paper.getPaperId(), "", new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            JSONObject obj = new JSONObject((String) data);
                            String url = obj.optString("downloadUrl");
                            if (url != null && !"".equals(url)) {
                                // The raw URL is stored here, without encodeNonAscii, and
                                // pendingPaper is set before the start so a failure broadcast
                                // reports this paper.
                                paper.setUrl(url);
                                DownloadPaperHelper.this.pendingPaper = paper;
                                // Unlike startDownload, no connectivity or existing-record check
                                // comes before startDownloadTo here.
                                if (!downloadManager.startDownloadTo(paper, url, listenerFor(paper))) {
                                    Toast.makeText(AppCore.getInstance().getContext(), "添加密卷下载任务失败", Toast.LENGTH_SHORT).show();
                                    broadcastFailure();
                                }
                            } else {
                                Toast.makeText(AppCore.getInstance().getContext(), "密卷正在生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Throwable e) {
                            Toast.makeText(AppCore.getInstance().getContext(), "密卷地址发生错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(int responseCode, String errorMsg) {
                        Toast.makeText(AppCore.getInstance().getContext(), TextUtils.isEmpty(errorMsg) ? "获取密卷下载地址失败" : errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called by both confirm methods when the volume's download status is not 0.
     */
    public void doNothing() {

    }
}
