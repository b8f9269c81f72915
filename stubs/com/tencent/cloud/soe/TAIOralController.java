// Stand-in for Tencent SOE's TAIOralController (com.tencent.cloud.soe.TAIOralController), which no
// registry serves. Plain stand-in of the cloud evaluation: recording is real (the config's PCM data
// source is started, read on a worker thread and handed to the state listener with its volume in
// dB; with voice detection on, silence below the threshold for the VAD interval reports onVad and
// may stop the recording). No evaluation service is reached, so once recording stops the listener
// gets a server error instead of a result. Cancel stops with no callback.
package com.tencent.cloud.soe;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;
import com.tencent.cloud.soe.entity.TAIConfig;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;

public class TAIOralController {

    private final TAIConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean cancelled;
    private Thread worker;

    public TAIOralController(TAIConfig config) {
        this.config = config;
    }

    public void startOralEvaluation(final TAIListener listener, final OralEvaluationStateListener stateListener) {
        final OralEvaluationRequest request = new OralEvaluationRequest(config.apiParams);
        try {
            config.dataSource.start();
        } catch (ClientException e) {
            main.post(() -> listener.onError(request, e, null, null));
            return;
        }
        running = true;
        cancelled = false;
        main.post(() -> stateListener.onStartRecord(request));
        worker = new Thread(() -> {
            short[] buffer = new short[1600];
            long silentSince = System.currentTimeMillis();
            while (running) {
                int n = config.dataSource.read(buffer, buffer.length);
                if (n < 0) {
                    break;
                }
                if (n == 0) {
                    continue;
                }
                final float db = volumeDb(buffer, n);
                if (config.dataSource.isCallbackAudioData()) {
                    final short[] copy = java.util.Arrays.copyOf(buffer, n);
                    main.post(() -> stateListener.onAudioData(copy, copy.length));
                }
                main.post(() -> listener.onVolumeDb(db));
                if (db >= config.vadDBThreshold) {
                    silentSince = System.currentTimeMillis();
                } else if (config.enableVAD && System.currentTimeMillis() - silentSince >= config.vadInterval) {
                    main.post(listener::onVad);
                    silentSince = System.currentTimeMillis();
                    if (config.stopOnVadDetected) {
                        break;
                    }
                }
            }
            running = false;
            config.dataSource.stop();
            if (!cancelled) {
                main.post(() -> {
                    stateListener.onStopRecord(request);
                    listener.onError(request, null,
                            new ServerException("oral evaluation service is not available"), null);
                });
            }
        }, "soe-record");
        worker.start();
    }

    private static float volumeDb(short[] pcm, int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        double rms = Math.sqrt(sum / length) / Short.MAX_VALUE;
        return rms <= 0 ? -100f : (float) (20 * Math.log10(rms));
    }

    public void stopOralEvaluation() {
        running = false;
    }

    public void cancelOralEvaluation() {
        cancelled = true;
        running = false;
    }

    public void release() {
        cancelOralEvaluation();
    }
}
