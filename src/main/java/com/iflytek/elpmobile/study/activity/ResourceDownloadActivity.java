/*
 * Downloads a named resource for a task into a per-user folder on external app storage and hands
 * the local file to the PDF reader. The static launch decodes the URL and name and opens the
 * reader at once if the file is already there. Otherwise it asks for storage permission and then
 * starts this activity with the decoded values as extras. onCreate reads those extras and calls
 * loadResource, which builds the same folder path and then opens the reader, clears a leftover
 * temp file and retries, or starts a download through FileDownloader. A failed download shows a
 * retry prompt whose click runs loadResource again.
 */
package com.iflytek.elpmobile.study.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.utils.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;

public class ResourceDownloadActivity extends BaseActivity implements HeadView.OnHeadClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Intent extra keys: launch writes them and onCreate reads them back, so both sides must use
     * these same constants.
     */
    private static final String urlExtraKey = "KEY_URL";
    private static final String taskIdExtraKey = "KEY_TASK_ID";
    private static final String nameExtraKey = "KEY_NAME";

    /**
     * Folder names for the path externalFilesDir/zxb/resource_download/userId/taskId/name, which
     * launch and loadResource each build so that both look for the same file.
     */
    private static final String cacheDirName = "zxb";
    private static final String downloadDirName = "resource_download";

    private HeadView headView;
    private ExceptionalSituationPromptView promptView;

    private String taskId;
    private String url;
    private String name;
    /**
     * Absolute path of the destination file, set in loadResource before openReader or
     * startDownload runs; openReader takes the folder from it, so it must be set first.
     */
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.iflytek.elpmobile.R.layout.activity_resource_download);

        headView = (HeadView) findViewById(com.iflytek.elpmobile.R.id.head_view);
        headView.setHeadListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(com.iflytek.elpmobile.R.id.prompt_view);
        promptView.setPromptViewTop(true);
        promptView.setOnClickRefreshListener(this);

        taskId = getIntent().getStringExtra(taskIdExtraKey);
        url = getIntent().getStringExtra(urlExtraKey);
        name = getIntent().getStringExtra(nameExtraKey);
        headView.setHeadTitle(name);

        // Runs only after the views and extras are in place, because loadResource shows the
        // loading prompt and builds the path from taskId and name.
        loadResource();
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View view, View view1) {

    }

    private void openReader() {
        // The reader gets the folder path with a trailing separator and the file name as separate
        // arguments; finishing with a zero transition swaps this screen for the reader with no
        // animation.
        ReaderAcitvity.openPdfPreview(this, new File(filePath).getParentFile().getAbsolutePath() + File.separator, name, url, "");
        finish();
        overridePendingTransition(0, 0);
    }

    private void startDownload(String filePath) {
        // The callback holds the activity only weakly, so a download that outlives the screen does
        // not keep it in memory; each callback checks the reference before touching any view.
        final WeakReference activityRef = new WeakReference<>(this);
        FileDownloader.getInstance().downloadIfMissing(url, filePath, new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloadSuccess(final String resource, int id) {
                final Activity activity = (Activity) activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A success reported for any URL other than this screen's url is ignored.
                if (!TextUtils.equals(resource, url)) {
                    return;
                }
                // The toast and reader launch go through runOnUiThread, so they run on the main
                // thread whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity.getApplicationContext(), "已下载到本地", 2000);
                        openReader();
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                final Activity activity = (Activity) activityRef.get();
                if (activity == null || isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The prompt's button calls promptClick, which starts loadResource again.
                        promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, "下载失败，请重试！", "重新下载", ResourceDownloadActivity.this);
                    }
                });
            }
        });
    }

    private void loadResource() {
        // The loading state shows first and stays until openReader finishes the screen or a
        // download callback replaces it.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        File filesDir = new File(getExternalFilesDir(cacheDirName).getAbsolutePath(), downloadDirName);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        // With no user id, files go to a shared "common" folder, so downloads made without a user
        // still share one location.
        String userId = UserManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "common";
        }

        File userIdDirFile = new File(filesDir.getAbsolutePath(), userId);
        if (!userIdDirFile.exists()) {
            userIdDirFile.mkdirs();
        }

        File taskIdDirFile = new File(userIdDirFile.getAbsolutePath(), taskId);
        File destFile = new File(taskIdDirFile, name);
        // Both paths are canonicalised, so a taskId or name whose "..", separators or links
        // resolve outside the expected parent closes the screen with no download. Example: a name
        // of "../x.pdf" resolves into the user folder rather than the task folder and fails the
        // second check.
        if (!isInsideDir(userIdDirFile, taskIdDirFile) || !isInsideDir(taskIdDirFile, destFile)) {
            finish();
            return;
        }
        // mkdir is enough here because the user folder above was created with mkdirs.
        if (!taskIdDirFile.exists()) {
            taskIdDirFile.mkdir();
        }

        filePath = destFile.getAbsolutePath();
        // Any file already at the destination is taken as complete and opened without downloading.
        if (destFile.exists()) {
            openReader();
        } else {
            // A leftover temp file means an unfinished download: remove it and retry shortly
            File tmpFile = new File(taskIdDirFile, name + ".tmp");
            if (tmpFile.exists()) {
                tmpFile.delete();
                // The retry is posted one second later on the head view; once the temp file is
                // gone, the next pass reaches startDownload unless the final file has appeared
                // meanwhile.
                headView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadResource();
                    }
                }, 1000);
            } else {
                startDownload(filePath);
            }
        }
    }

    /**
     * Starts the download flow from another screen. It returns silently when context, url or
     * taskId is empty, and the context is cast to Activity for the permission request. Any
     * exception thrown while decoding or building paths is caught below, and nothing opens.
     */
    public static void launch(final Context context, String url, final String taskId, String name) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(taskId)) {
            return;
        }
        try {
            final String decodedUrl = URLDecoder.decode(url, "UTF-8");
            // A null name makes URLDecoder.decode throw, and the catch below drops the launch.
            final String decodedName = URLDecoder.decode(name, "UTF-8");

            File filesDir = context.getExternalFilesDir(cacheDirName);
            String userId = UserManager.getInstance().getUserId();
            if (TextUtils.isEmpty(userId)) {
                userId = "common";
            }
            // The same folder layout as loadResource, built by joining strings and without
            // creating any folder.
            String filePath = filesDir.getAbsolutePath() + File.separator + downloadDirName + File.separator + userId + File.separator + taskId;
            final File destFile = new File(filePath, decodedName);
            File userIdDirFile = new File(filesDir.getAbsolutePath() + File.separator + downloadDirName + File.separator + userId);
            // The same containment check as in loadResource; a path that fails it returns before
            // the reader or any permission dialog is shown.
            if (!isInsideDir(userIdDirFile, new File(filePath)) || !isInsideDir(new File(filePath), destFile)) {
                return;
            }
            if (destFile.exists()) {
                // A file already on disk opens straight from the caller's context and never goes
                // through this activity.
                ReaderAcitvity.openPdfPreview(context, destFile.getParentFile().getAbsolutePath() + File.separator, decodedName, url, "");
            } else {
                // Storage permission comes first; this activity starts, with the decoded URL and
                // name, only from the granted callback.
                PermissionRequester.with((Activity) context)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) // 需要申请的权限
                        .request(CustomPermission.PERMISS_STORAGE.getKey(),
                                CustomPermission.PERMISS_STORAGE.getValue(),
                                context.getResources().getString(R.string.permission_storage_dialog_content),
                                new PermissionCallback() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        Intent intent = new Intent(context, ResourceDownloadActivity.class);
                                        intent.putExtra(urlExtraKey, decodedUrl);
                                        intent.putExtra(taskIdExtraKey, taskId);
                                        intent.putExtra(nameExtraKey, decodedName);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean isBanned, boolean isAllBanned) {
                                        // The explanation dialog is shown again only when
                                        // isAllBanned is false; otherwise a denial ends the flow
                                        // with no message.
                                        if (!isAllBanned) {
                                            PermissionRequester.showPermissionDialog((Activity) context,
                                                    CustomPermission.PERMISS_STORAGE.getValue(),
                                                    context.getResources().getString(R.string.permission_storage_dialog_content),
                                                    false);
                                        }
                                    }
                                });
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * True only when the file's canonical path starts with the directory's canonical path plus a
     * separator. The added separator stops a folder "12" from matching a sibling "123", and the
     * directory itself does not count as inside. An IOException returns false, which callers treat
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * This screen handles no Handler messages.
     */
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void promptClick() {
        loadResource();
    }
}
