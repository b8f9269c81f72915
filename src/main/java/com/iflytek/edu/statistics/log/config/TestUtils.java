/*
 * Test helpers that read a text asset into one string, deliver a JSON string to a callback on the
 * main thread after a delay, and log flat or two-level maps through EDULog. The methods share no
 * state and need no call order.
 */
package com.iflytek.edu.statistics.log.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.edu.apm.base.utils.EDULog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * <p>Title: TestUtils.java</p>
 * <p>Description: 测试工具类 </p>
 */
public class TestUtils {

    private static final String TAG = "TestUtils";

    public interface Callback {
        void callback(String json);
    }

    /**
     * Lines are joined with no separator, so an asset holding "a\nb" yields "ab"; any failure,
     * such as a missing asset, is printed and "" is returned.
     */
    public static String getFromAssets(Context mContext, String filename) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(mContext.getResources().getAssets().open(filename));
            bufReader = new BufferedReader(inputReader);
            String line;
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing one reader still lets the other be
            // closed.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static void postData(String json, long duration, Callback callback) {
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread calls this; duration is the delay in milliseconds.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> callback.callback(json), duration);
    }

    public static void printMap(String tag, Map<String, Object> map) {
        EDULog.d(TAG, tag + "|========================" + map.size() + "==========================");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            EDULog.d(TAG, "[" + entry.getKey() + "]= " + entry.getValue());
        }
        EDULog.d(TAG, "=============================end================================");
    }

    public static void printNestedMap(String tag, Map<String, Map<String, Object>> map) {
        EDULog.d(TAG, tag + "|========================" + map.size() + "==========================");
        for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
            EDULog.d(TAG, "[" + entry.getKey() + "]= \n");
            // Each inner map is logged as its own framed block under the same tag: an outer header
            // with the outer count, then a header and footer for each key.
            printMap(tag, entry.getValue());
        }
        EDULog.d(TAG, "=============================end================================");
    }
}
