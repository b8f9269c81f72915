/*
 * A logging helper for debug output and exceptions, switched on and off by a static flag. The
 * level methods check enableLog and then call info. info prefixes the tag with "EDU.LogStas.Big.",
 * passes the message to realLog and forwards it to EDULog.notifyLog for listeners. Failures inside
 * info go to printStackTrace instead of being thrown. formatJson separately pretty-prints a JSON
 * string with tab indentation.
 */
package com.iflytek.edu.statistics.utils;

import android.annotation.SuppressLint;

import com.iflytek.edu.apm.base.utils.EDULog;

public class EDULogBig {
	/**
	 * Shared by all callers; e and info do not consult it, while the other level methods and
	 * printStackTrace do.
	 */
	private static boolean enableLog = true;

    private static final String TAG_PRE = "EDU.LogStas.Big.";
    private static final String EX_PRE = "Exception.";
    
    public static boolean isLogEnabled()
    {
        return enableLog;
    }
    
    /**
     * 是否启用日志
     * 
     * @param isEnableLog 是否启用日志
     */
    public static void setEnableLog(boolean isEnableLog)
    {
        enableLog = isEnableLog;
    }
    
    /**
     * Writes the same flag as setEnableLog.
     */
    public static void enableLog(boolean en){
        enableLog = en;
    }
    
	private static final int lastIndexOfLF(byte[] buf, int startIndex)
    {
        startIndex = Math.min(startIndex + CHUNK_SIZE, buf.length - 1);
        final int endIndex = startIndex - CHUNK_SIZE;
        for(int i=startIndex; i>endIndex; i--)
        {
            if(buf[i] == '\n')
            {
                return i;
            }
        }
        return startIndex;
    }

    @SuppressLint("LongLogTag")
    public static void printStackTrace(Exception ex){
        if(ex==null){
            return;
        }
        if(!enableLog){
            return;
        }
        EDULog.notifyLog(TAG_PRE + EX_PRE, "", ex, "e");
    }
    
    @SuppressLint("LongLogTag")
    public static void printStackTrace(Throwable ex){
        if(ex==null){
            return;
        }
        if(!enableLog){
            return;
        }
        EDULog.notifyLog(TAG_PRE + EX_PRE, "", ex, "e");
    }
    
    public static void d(String tag, String msg){
        if(enableLog){
            info(tag, msg, null, LEVEL_DEBUG);
        }
    }

    public static void d(String tag, String msg, Throwable tr){
        if(enableLog){
            info(tag, msg, tr, LEVEL_DEBUG);
        }
    }

    public static void i(String tag, String msg){
        if(enableLog){
            info(tag, msg, null, LEVEL_INFO);
        }
    }

    public static void i(String tag, String msg, Throwable tr){
        if(enableLog){
            info(tag, msg, tr, LEVEL_INFO);
        }
    }

    public static void i(final String tag, final Throwable tr){
        if(enableLog){
            info(tag, "", tr, LEVEL_INFO);
        }
    }

    public static void w(String tag, String msg){
        if(enableLog){
            info(tag, msg, null, LEVEL_WARN);
        }
    }
    
    /**
     * Unlike the other level methods, this ignores enableLog and always calls info.
     */
    public static void e(String tag, String msg){
    	info(tag, msg, null, LEVEL_ERROR);
    }
    /**
     * Log with level
     */
    private static final String LEVEL_DEBUG = "d",
             LEVEL_ERROR = "e",
             LEVEL_INFO = "i",
             LEVEL_WARN = "w";

    /**
     * Appends one tab per indent level; a zero or negative indent appends nothing.
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                sb.append('\t');
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    private static final int CHUNK_SIZE = 4000;

    private static final String TAG = "EDULogBig";

    /**
     * Example: tag "SessionHelper" becomes "EDU.LogStas.Big.SessionHelper". This method does not
     * check enableLog itself; callers are expected to.
     */
    public static void info(final String tag, final String msg, final Throwable tr, String level) {
        try {
            String ntag = String.format("%s%s", TAG_PRE, tag);
            realLog(ntag, msg, tr, level);
            // 通知关注此日志的上层
            EDULog.notifyLog(ntag, msg, tr, level);
        } catch (Exception e) {
            // A failure in either step is passed to printStackTrace instead of propagating to the
            // caller.
            printStackTrace(e);
        }
    }

    /**
     * @param json 未格式化的json字符串。
     * @return 格式化后的json字符串。
     */
    public static String formatJson(String json) {
        // Adds a newline and tabs after each opening bracket and comma and before each closing
        // bracket, but only outside string literals. Example: {"a":1,"b":[2]} becomes lines {, tab
        // "a":1, tab "b":[, two tabs 2, tab ], and }.
        try {
            if(json == null || "".equals(json)) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            char last = '\0';
            char current = '\0';
            int indent = 0;
            // Flipped at each double quote not preceded by a backslash, so brackets and commas
            // inside string values are copied without line breaks.
            boolean isInQuotationMarks = false;
            for (int i = 0; i < json.length(); i++) {
                // last holds the raw previous character, including a backslash that was not
                // copied, so an escaped quote does not flip the string state.
                last = current;
                current = json.charAt(i);
                switch (current) {
                case '"':
                    if (last != '\\'){
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    sb.append(current);
                    break;
                case '{':
                case '[':
                    sb.append(current);
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent++;
                        addIndentBlank(sb, indent);
                    }
                    break;
                case '}':
                case ']':
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent--;
                        addIndentBlank(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                case '\\':
                    // 反斜杠不输出
                    break;
                default:
                    sb.append(current);
                }
            }
            return sb.toString();
        } catch (Exception ex) {
            printStackTrace(ex);
        }
        // Reached only after an exception; the caller gets an empty string, as for null or empty
        // input.
        return "";
    }
    
    // 按日志级别分发，当前不做任何输出
    private static void realLog(String tag, String msg, Throwable tr, String level){
        switch (level) {
            case LEVEL_DEBUG:
                break;
            case LEVEL_ERROR:
                break;
            case LEVEL_INFO:
                break;
            case LEVEL_WARN:
                break;
            default:
                break;
        }
    }

}
