/*
 * Shares one eagerly built instance wrapping a single-thread executor, so queued tasks run one at
 * a time in submission order.
 */
package i.f.c.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread.
 */
public class ExecutorHelper {

    private static final ExecutorHelper instance = new ExecutorHelper();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ExecutorHelper getInstance() {
        return instance;
    }

    /**
     * Returns at once without waiting.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
