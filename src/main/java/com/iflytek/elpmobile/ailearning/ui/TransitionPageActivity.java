/*
 * Routes an external launch into the app and then closes itself. It handles three kinds of launch:
 * a VIEW link with a base64 "data" query parameter, a shared PDF, or a JSON entry key passed
 * through launch. The link and PDF cases both end in dispatchEntry, which prefers cooperation
 * data, then a file path, and otherwise opens the splash screen. A shared PDF is resolved to a
 * local path on a worker thread, and copied into the external cache when the provider exposes no
 * file column. The result comes back to the main thread through ActivityHandler. Caught exceptions
 * are reported to the exception aspect and logger through prebuilt join points.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.receiver.ReceiveUtils;
import com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class TransitionPageActivity extends BaseActivity {
    /**
     * Message code that carries a resolved shared-file path from the worker thread back to the
     * main thread.
     */
    private final static int MSG_OPEN_FILE = 1;

    /**
     * Intent extra holding the JSON that launch stores and onCreate parses into
     * ModuleCooperationParams.
     */
    private static final String ENTRY_KEY_EXTRA = "hx_product_entry_key";

    /**
     * Bound to the main looper in onCreate, so dispatchEntry calls posted from the worker thread
     * run on the UI thread; pending messages are dropped in onDestroy.
     */
    private ActivityHandler mUiHandler;

    /**
     * NEW_TASK lets a caller holding only a non-activity context, such as the application context,
     * start this screen.
     */
    public static void launch(Context context, String entryKeyJson) {
        Intent intent = new Intent(context, TransitionPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ENTRY_KEY_EXTRA, entryKeyJson);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedFinishFinishAnim = false;
        Intent intent = getIntent();
        // A launch tagged "aiLearningShare" in EXTRA_SUBJECT closes at once, before the layout is
        // set, so nothing is dispatched.
        if (TextUtils.equals(intent.getStringExtra(Intent.EXTRA_SUBJECT),"aiLearningShare")) {
            finish();
            return;
        }
        setContentView(R.layout.activity_transition_page);
        String action = intent.getAction();
        String type = intent.getType();
        // Created before branching because resolveSharedFile posts its result to this handler.
        mUiHandler = new ActivityHandler(Looper.getMainLooper(), this);
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            // A VIEW intent without a data URI closes here and does not reach the splash fallback.
            if (uri == null) {
                finish();
                return;
            }
            String firstPageData = uri.getQueryParameter("data");
            if (!TextUtils.isEmpty(firstPageData)) {
                try {
                    // Malformed base64 throws IllegalArgumentException; the data then becomes
                    // null, and dispatchEntry falls through to the splash or main-screen check.
                    byte[] decodeBuffer = Base64.decode(firstPageData.getBytes(), Base64.DEFAULT);
                    firstPageData = new String(decodeBuffer);
                } catch (IllegalArgumentException e) {
                    firstPageData = null;
                }
            }
            dispatchEntry(firstPageData, null, null);
        } else if (Intent.ACTION_SEND.equals(action) && type != null && "application/pdf".equals(type)) {
            Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            String shareExtra = intent.getStringExtra("shareExtra");
            // finalData is null here, so dispatchEntry takes the file branch when a path is
            // resolved and the fallback otherwise.
            resolveSharedFile(uri, null, shareExtra);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra(ENTRY_KEY_EXTRA))) {
            try {
                // With no logged-in user id, the login screen opens instead of dispatching the
                // entry.
                if(UserManager.getInstance().getUserId()==null){
                    PadLoginActivity.launch(this);
                    finish();
                    return;
                }
                try {
                    // Parsing the JSON or dispatching it can throw; both are reported here and
                    // then by the outer catch.
                    PlugManager.getInstance().dispatchParams(this, GsonUtils.fromJson(intent.getStringExtra(ENTRY_KEY_EXTRA), ModuleCooperationParams.class));
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(joinPointOnCreateLogin, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    // also reported by the outer handler
                    throw e;
                }
            } catch (Exception e) {
                // The outer catch swallows every exception, so the finish call below still runs.
                JoinPoint joinPoint = Factory.makeJP(joinPointOnCreateOpen, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * Static, and holds only a weak reference, so a queued message does not keep a destroyed
     * activity alive; once the activity is collected, messages are ignored.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<TransitionPageActivity> activityRef;

        public ActivityHandler(Looper looper, TransitionPageActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TransitionPageActivity act = activityRef.get();
            if (act == null) {
                return;
            }
            switch (msg.what) {
                case MSG_OPEN_FILE:
                    Bundle bundle = msg.getData();
                    // These keys must match the ones resolveSharedFile writes into the bundle.
                    String extra = bundle.getString("finalData");
                    String filePath = bundle.getString("filePath");
                    String shareExtra = bundle.getString("finalShareExtra");
                    act.dispatchEntry(extra, filePath, shareExtra);
                    break;
            }
        }
    }

    /**
     * Runs the provider query and any stream copy off the main thread, and always posts a message,
     * even when the path stays null.
     */
    private void resolveSharedFile(Uri uri, String finalData, final String shareExtra) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = null;
                if (uri != null) {
                    if (uri.getScheme().toString().compareTo("content") == 0) {
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            try {
                                // Providers that lack the MediaStore DATA column throw here, which
                                // leads to the copy fallback in the catch.
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                filePath = cursor.getString(column_index);
                            } catch (IllegalArgumentException e1) {
                                JoinPoint joinPoint = Factory.makeJP(joinPointResolveShared, this, null, e1);
                                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                                LoggerAspectJ.getInstance().logException(joinPoint);
                                filePath = buildCopyPath(TransitionPageActivity.this, getFileNameFromUrl(uri.toString()));
                                // A failed copy leaves the path null, so dispatchEntry falls back
                                // to the splash check.
                                if (!copyUriToFile(TransitionPageActivity.this, uri, filePath)) {
                                    filePath = null;
                                }
                            } finally {
                                // The cursor is closed on both the success and the exception path;
                                // an empty cursor is closed in the branch below.
                                cursor.close();
                            }
                        } else if (cursor != null) {
                            cursor.close();
                        }
                    } else if (uri.getScheme().compareTo("file") == 0) {
                        // A file URI's path is used directly; any other scheme leaves filePath
                        // null.
                        filePath = uri.getPath();
                    }
                }

                Message msg = new Message();
                msg.what = MSG_OPEN_FILE;
                Bundle bundle = new Bundle();
                bundle.putString("finalData", finalData);
                bundle.putString("filePath", filePath);
                bundle.putString("finalShareExtra", shareExtra);
                msg.setData(bundle);
                mUiHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Resolves a path the same way as resolveSharedFile, but synchronously on the calling thread.
     * It returns the copied path, or null when the copy fails or nothing is found.
     */
    private String getFilePathFromUri(Uri uri) {
        String path = null;
        if (uri != null) {
            if (uri.getScheme().toString().compareTo("content") == 0) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(column_index);
                    } catch (IllegalArgumentException e1) {
                        JoinPoint joinPoint = Factory.makeJP(joinPointReadUri, this, null, e1);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        path = buildCopyPath(this, getFileNameFromUrl(uri.toString()));
                        if (copyUriToFile(this, uri, path)) {
                            return path;
                        } else {
                            return null;
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } else if (uri.getScheme().compareTo("file") == 0) {
                path = uri.getPath();
            }
        }
        return path;
    }

    /**
     * Checks in priority order: non-empty cooperation data first, then a non-empty file path,
     * otherwise the launch fallback.
     */
    private void dispatchEntry(String dataString, String filePath, String shareExtra) {
        if (!TextUtils.isEmpty(dataString)) {
            ReceiveUtils.handleCooperationString(this, dataString, false);
            finish();
        } else if (!TextUtils.isEmpty(filePath)) {
            ReceiveUtils.dispatchShare(this, filePath, shareExtra);
        } else {
            Context context = AppEngine.getInstance().getContext();
            // The splash screen is skipped only when the engine's current context is an Activity
            // and MainActivity is already on the activity stack.
            if (context != null && context instanceof Activity) {
                if (AppCore.getInstance().getActivityStack().hasActivity(MainActivity.class)) {
                    finish();
                    return;
                }
            }
            // The framework flag is set before the splash screen is launched, and this activity
            // then closes.
            AppEngine.getInstance().setFrameworkFlag(true);
            SplashActivity.launch(this);
            finish();
        }
    }

    private void openPluginEntry(String entry) {
        PlugManager.getInstance().dispatchJsonDefault(this, entry);
    }

    /**
     * Sends the entry data as an app-wide broadcast and then closes this activity.
     */
    private void broadcastShareIntent(String extra, String filePath, String shareExtra) {
        Intent intent = new Intent("com.iflytek.elpmobile.ailearning.open.app");
        if (!TextUtils.isEmpty(extra)) {
            // Single quotes become double quotes, so {'a':1} is sent as {"a":1}.
            extra = extra.replaceAll("'","\"");
        }
        if (!TextUtils.isEmpty(shareExtra)) {
            shareExtra = shareExtra.replaceAll("'","\"");
        }
        intent.putExtra("extra", extra);
        intent.putExtra("shareFile", filePath);
        intent.putExtra("shareExtra", shareExtra);
        // FLAG_RECEIVER_INCLUDE_BACKGROUND (hidden API)
        intent.addFlags(0x01000000);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Each static part describes one catch clause. It is combined with the caught exception in
     * Factory.makeJP for the exception aspect and logger.
     */
    private static JoinPoint.StaticPart joinPointOnCreateLogin;
    private static JoinPoint.StaticPart joinPointOnCreateOpen;
    private static JoinPoint.StaticPart joinPointReadUri;
    private static JoinPoint.StaticPart joinPointDecodeName;
    private static JoinPoint.StaticPart joinPointCopyStream;
    private static JoinPoint.StaticPart joinPointParseJson;
    private static JoinPoint.StaticPart joinPointResolveShared;

    static {
        // Builds every join-point static part when the class loads, before any catch block can use
        // one.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory =
                new Factory("TransitionPageActivity.java", TransitionPageActivity.class);
        joinPointOnCreateLogin =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity", "java.lang.Exception", "e"),
                        178);
        joinPointOnCreateOpen =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity", "java.lang.Exception", "e"),
                        178);
        joinPointReadUri =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity", "java.lang.IllegalArgumentException", "e"),
                        238);
        joinPointDecodeName =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity", "java.lang.Exception", "e"),
                        265);
        joinPointCopyStream =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity", "java.io.FileNotFoundException", "e"),
                        292);
        joinPointParseJson =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity", "java.lang.Exception", "e"),
                        363);
        joinPointResolveShared =
                factory.makeSJP(
                        "exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.TransitionPageActivity$1", "java.lang.IllegalArgumentException", "e1"),
                        199);
    }

    /**
     * Returns true only when copyStream reports success. An empty target path, or a URI whose
     * stream cannot be opened, yields false.
     */
    public boolean copyUriToFile(Context context, Uri uri, String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        InputStream inputStream = null;
        boolean handled = false;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            handled = FileUtils2.copyStream(inputStream, filePath);
        } catch (FileNotFoundException ex) {
            JoinPoint joinPoint = Factory.makeJP(joinPointCopyStream, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        } finally {
            // Runs on both the success and the FileNotFoundException path.
            FileUtils2.closeQuietly(inputStream);
        }
        return handled;
    }

    public String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String decodeUrl = URLDecoder.decode(url, "UTF-8");
                String tokens[] = decodeUrl.split("/");
                // Trailing empty segments are dropped by split, so "a/b/" gives "b", while "/"
                // gives an empty array and the method returns null.
                if (tokens != null && tokens.length > 0) {
                    return tokens[tokens.length - 1];
                }
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(joinPointDecodeName, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Places the named file under a "copypdf" folder in the external cache and creates that folder
     * on demand; an empty url returns null.
     */
    public String buildCopyPath(Context context, String url) {
        String filename = getFileNameFromUrl(url);
        if (!TextUtils.isEmpty(url)) {
            File file = new File(context.getExternalCacheDir(), "copypdf" + "/" + filename);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                file.getParentFile().mkdirs();
            }
            String path = file.getAbsolutePath();
            return path;
        }
        return null;
    }

    /**
     * Returns null for empty or unparseable text after logging the error; the method is static, so
     * the join point carries no target object.
     */
    private static JSONObject parseEntryJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return null;
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(joinPointParseJson, null, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onDestroy() {
        if (mUiHandler != null) {
            // Drops any queued MSG_OPEN_FILE, so dispatchEntry does not run after the activity is
            // destroyed.
            mUiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
