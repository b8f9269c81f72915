/*
 * Posts to a main-looper handler, so each runnable runs later on the UI thread in posting order,
 * even when posted from that thread.
 */
package i.f.c.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class MainThreadPoster {

    private static final MainThreadPoster instance = new MainThreadPoster();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadPoster getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
