/*
 * Builds a title, a result text and a close button in onCreate. onStart, which runs on every show,
 * reads the network type and the server address on the main thread, probes the server with a HEAD
 * request on an IO thread unless there is no network, and writes a message built from both results
 * into the result text.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.util.IntenetUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network test ("连网测试"): shows the kind of network the device is on and whether the live
 * platform's server answers, checked on a worker thread each time the dialog is shown.
 */
public class KDKTConnectionDetectDialog extends Dialog {

    /**
     * Applies to both connecting and reading, so one probe can take about ten seconds before it
     * gives up.
     */
    private static final int TIMEOUT_MS = 5000;

    private TextView mResultView;

    public KDKTConnectionDetectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getContext());
        title.setText("连网测试");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);

        mResultView = new TextView(getContext());
        mResultView.setTextColor(Color.DKGRAY);
        mResultView.setPadding(0, padding, 0, padding);
        root.addView(mResultView);

        Button close = new Button(getContext());
        close.setText("关闭");
        close.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mResultView.setText("正在检测…");
        // Read before the task starts; networkState is used again in onSuccess to pick the
        // message.
        final int networkState = IntenetUtil.getNetworkState(getContext());
        final String host = KDKTStaticConfig.getZBPTHostUrl();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                // With no network the probe is skipped and -1 stands for no answer.
                return networkState == IntenetUtil.NETWORN_NONE ? -1 : probe(host);
            }

            @Override
            public void onSuccess(Integer code) {
                // ThreadUtils delivers onSuccess on the main thread, so the view can be updated
                // here.
                mResultView.setText(describe(networkState, code));
            }
        });
    }

    /**
     * The HTTP status the server answers with, or -1 when it cannot be reached.
     */
    private static int probe(String host) {
        HttpURLConnection connection = null;
        try {
            // A malformed host string throws here and, like a timeout or any IO error, ends in the
            // catch with -1.
            connection = (HttpURLConnection) new URL(host).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // HEAD asks for headers only, so the check does not download a page body.
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                // Disconnecting in finally frees the connection on both the success and the
                // failure path.
                connection.disconnect();
            }
        }
    }

    private static String describe(int networkState, int code) {
        String network;
        switch (networkState) {
            case IntenetUtil.NETWORN_NONE:
                // No network returns at once, whatever the code.
                return "网络未连接，请检查网络设置";
            case IntenetUtil.NETWORN_WIFI:
                network = "WiFi";
                break;
            case IntenetUtil.NETWORN_2G:
                network = "2G";
                break;
            case IntenetUtil.NETWORN_3G:
                network = "3G";
                break;
            case IntenetUtil.NETWORN_4G:
                network = "4G";
                break;
            default:
                // Any other state is labelled as a generic mobile network.
                network = "移动网络";
                break;
        }
        // Any positive status counts as reachable, even 404 or 500; only -1 gives the failure
        // text. WiFi with 200 gives "当前网络：WiFi" and then "服务器连接正常" on the next line.
        return "当前网络：" + network + "\n" + (code > 0 ? "服务器连接正常" : "无法连接服务器，请稍后重试");
    }
}
