package upload.log;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only int constants checked by lint. Higher values are more severe, and isLoggable relies
 * on that order.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({LogLevel.VERBOSE , LogLevel.DEBUG, LogLevel.INFO, LogLevel.ERROR})
public @interface LogLevel {
    /**
     * {@link #VERBOSE} 调试信息
     */
    int VERBOSE = 0;
    /**
     *{@link #DEBUG} 用于调试的信息
     */
    int DEBUG = 1;
    /**
     * {@link #INFO} 关键流程
     */
    int INFO = 2;
    /**
     * {@link #ERROR} 错误
     */
    int ERROR = 3;
}
