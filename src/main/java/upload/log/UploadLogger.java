/*
 * Keeps a static minimum level and has each level method test its own level against it through
 * isLoggable.
 */
package upload.log;

/**
 * 上传日志工具
 */
public final class UploadLogger {

    private static final String TAG = "edu-upload";
    /**
     * Starts at 0 (VERBOSE), so every level passes until setLevel, which only this class can call,
     * raises it.
     */
    private static int level;

    private static void setLevel(@LogLevel int pLevel) {
        level = pLevel;
    }

    public static void verbose(String msg) {
        isLoggable(LogLevel.VERBOSE);
    }

    public static void error(String msg) {
        isLoggable(LogLevel.ERROR);
    }

    public static void debug(String msg) {
        isLoggable(LogLevel.DEBUG);
    }

    /**
     * Passes when pLevel is at or above the threshold: with level 2 (INFO), DEBUG (1) fails and
     * ERROR (3) passes.
     */
    private static boolean isLoggable(int pLevel) {
        return level <= pLevel;
    }

    public static void info(String msg) {
        isLoggable(LogLevel.INFO);
    }
}
