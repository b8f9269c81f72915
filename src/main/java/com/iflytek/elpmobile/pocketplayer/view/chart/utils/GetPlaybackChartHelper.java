/*
 * Downloads the chat-history JSON whose URL is held by KDKTManager and caches it in the app cache
 * directory. It parses the text messages into Chart objects and hands them to a callback on the UI
 * thread. startRequest enqueues an OkHttp call, and the background callback writes the body to a
 * temp file, swaps it over the cached file, then calls readText. isRequesting stops overlapping
 * downloads and is cleared on every exit path. Set the callback before the download finishes,
 * because readText reads mCallback only when it posts its result.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.jni.utils.FileUtils;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.download.ProgressHelper;
import com.iflytek.elpmobile.pocketplayer.network.download.ProgressListener;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPlaybackChartHelper {

    /**
     * Cache file path: the app cache dir plus the MD5 of the download URL plus ".json", so the
     * same URL always maps to the same file and a repeat download overwrites it.
     */
    private String mPath;
    /**
     * Download target, mPath plus ".tmp". It is renamed onto mPath only after the whole body has
     * been written.
     */
    private String mTempPath;
    private OnPlayChartCallback mCallback;
    /**
     * Account ids treated as assistants when a message has no roleType. May be null, which is
     * checked before use.
     */
    private List<String> mAssistantList;
    /**
     * Set in startRequest and cleared on failure, in the response's finally block, after readText,
     * or when building the call throws.
     */
    private boolean isRequesting = false;
    /**
     * Millisecond cut-off: readText drops any message stamped earlier than this.
     */
    private long mStartTime;

    public GetPlaybackChartHelper(List<String> assistantList, long startTime) {
        mAssistantList = assistantList;
        mStartTime = startTime;
    }

    public void setOnPlayChartCallback(OnPlayChartCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns silently if a download is already running or no URL is set. Otherwise the call runs
     * asynchronously, so results reach the callback later, if at all.
     */
    public void startRequest() {
        if (isRequesting) {
            return;
        }
        if (TextUtils.isEmpty(KDKTManager.getInstance().mImDownLoadUrl)) {
            return;
        }
        isRequesting = true;
        mPath = AppInfo.getAppCachePath() + EncryptUtils.encryptMD5ToString(KDKTManager.getInstance().mImDownLoadUrl) + ".json";
        try {
            mTempPath = mPath + ".tmp";
            final Request.Builder builder = new Request.Builder();
            builder.url(KDKTManager.getInstance().mImDownLoadUrl).get();
            // OkHttp runs these callbacks on a background thread, which is why readText posts its
            // result to the UI thread.
            KdktSdkPluginManager.getInstance().getNetworkManager().getHttpClient().newCall(builder.build()).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // On network failure only the flag is reset; the chart callback is not
                    // invoked.
                    isRequesting = false;
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response okHttpResponse) {
                    try {
                        // On a non-2xx status it returns early, and the finally block still closes
                        // the response and clears the flag.
                        if (!okHttpResponse.isSuccessful()) {
                            return;
                        }
                        File file = new File(mTempPath);
                        // Deletes any leftover temp file from an earlier attempt, so the body is
                        // written into an empty file.
                        com.blankj.utilcode.util.FileUtils.createFileByDeleteOldFile(file);
                        // The body is wrapped for progress reporting, but progress values are
                        // discarded here.
                        BufferedSource source = ProgressHelper.withProgress(okHttpResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgressChanged(long numBytes, long totalBytes, float percent, float speed) {

                            }
                        }).source();
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        // Streams the whole body into the temp file; the sink is flushed before
                        // closing so no buffered bytes are lost.
                        source.readAll(sink);
                        sink.flush();
                        sink.close();
                        source.close();

                        // Replace the cached file with the freshly downloaded one
                        com.blankj.utilcode.util.FileUtils.delete(new File(mPath));
                        // rename takes a bare file name, hence getFileName: the temp file is
                        // renamed in place within the same directory.
                        com.blankj.utilcode.util.FileUtils.rename(mTempPath, com.blankj.utilcode.util.FileUtils.getFileName(mPath));

                        // Parsing runs synchronously on the OkHttp thread after the cached file is
                        // in place.
                        readText();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        okHttpResponse.close();
                        isRequesting = false;
                    }
                }
            });
        } catch (Exception e) {
            // Catches synchronous errors while building or enqueueing the request, so the flag is
            // not left set.
            e.printStackTrace();
            isRequesting = false;
        }
    }

    /**
     * Reads the cached file as a JSON array and turns each element whose msgType is TIMTextElem
     * into a Chart; other types are skipped. It fills two lists: every kept message, and a visible
     * subset. Any exception, such as a missing file or bad JSON, is logged and no callback fires.
     */
    private void readText() {
        try {
            final List<Chart> temp = new ArrayList<Chart>();
            List<Chart> visibleTemp = new ArrayList<Chart>();
            JSONArray msgs
                    = new JSONArray(FileUtils.readText(mPath, "UTF-8").toString());
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject item = msgs.getJSONObject(i);
                if ("TIMTextElem".equals(item.optString("msgType"))) {
                    Chart chart = new Chart();
                    // msgTimeStamp is in seconds; multiplying by 1000 makes it comparable with
                    // mStartTime, e.g. 1500 becomes 1500000.
                    chart.time = item.optLong("msgTimeStamp") * 1000;
                    chart.id = item.optString("accountName");
                    chart.userName = item.optString("account");
                    chart.content = item.optString("content");

                    chart.msgSeq = item.optLong("msgSeq");
                    String roleType = item.optString("roleType");

                    // fromtype: 70 own message, 71 other user, 72 teacher, 76 assistant
                    if (TextUtils.isEmpty(roleType)) {
                        // With no roleType, the role comes from ids, tried in order: current user,
                        // teacher, assistant list, else other. The first match wins.
                        if (KDKTManager.getInstance().userId != null && KDKTManager.getInstance().userId.equals(chart.id))
                            chart.fromtype = 70;
                        else if (KDKTManager.getInstance().teacherId != null && KDKTManager.getInstance().teacherId.equals(chart.id))
                            chart.fromtype = 72;
                        else if (mAssistantList != null && mAssistantList.contains(chart.id))
                            chart.fromtype = 76;
                        else
                            chart.fromtype = 71;
                    } else {
                        // With a roleType, "1" is a student (own or other, by user id), "2" an
                        // assistant, "3" a teacher; any other value counts as another user.
                        switch (roleType) {
                            case "1":
                                if (KDKTManager.getInstance().userId != null && KDKTManager.getInstance().userId.equals(chart.id))
                                    chart.fromtype = 70;
                                else
                                    chart.fromtype = 71;
                                break;
                            case "2":
                                chart.fromtype = 76;
                                break;
                            case "3":
                                chart.fromtype = 72;
                                break;
                            default:
                                chart.fromtype = 71;
                                break;
                        }
                    }

                    // The extension object is optional. A missing level reads as 0, and isMVP is
                    // true only when the value is exactly 1.
                    JSONObject tmpE = item.optJSONObject("extension");
                    if (tmpE != null) {
                        chart.level = tmpE.optInt("level");
                        chart.isMVP = tmpE.optInt("isMVP") == 1;

                        tmpE.optJSONArray("smallClassInfos");
                    }

                    // A message earlier than mStartTime is left out of both lists; an equal
                    // timestamp is kept.
                    boolean isIgnoreMsg = chart.time < mStartTime;
                    if (!isIgnoreMsg) {
                        if (chart.fromtype == 72 || chart.fromtype == 76) {
                            // Adds the teacher (72) or assistant (76) prefix once; it is skipped
                            // when the name is empty or already contains it.
                            String rolePrefix = chart.fromtype == 72 ? "[老师]" : "[助教]";
                            if (!TextUtils.isEmpty(chart.userName) && !chart.userName.contains(rolePrefix))
                                chart.userName = rolePrefix + chart.userName;
                        }
                        temp.add(chart);
                        // The visible list leaves out other users' messages (71) and keeps own,
                        // teacher and assistant messages.
                        if (chart.fromtype != 71) {
                            visibleTemp.add(chart);
                        }
                    }
                }
            }
            // Delivers both lists on the main thread; nothing is posted if mCallback is null at
            // that moment.
            ThreadUtils.runOnUiThread(() -> {
                if (mCallback != null) {
                    mCallback.onShowReplayChart(temp, visibleTemp);
                }
            });
            // Runs the cache-directory cleanup with a 20-day argument, only after a successful
            // parse.
            com.iflytek.elpmobile.pocketplayer.util.Utils.deleteFilesBeforeDays(20, AppInfo.getAppCachePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        isRequesting = false;
    }

    /**
     * Receives all kept charts plus the subset without other users' messages, always on the main
     * thread.
     */
    public interface OnPlayChartCallback {
        void onShowReplayChart(List<Chart> allCharts, List<Chart> visibleCharts);
    }
}
