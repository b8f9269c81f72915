package com.iflytek.ai.virtualman.log

import kotlin.jvm.JvmStatic

/**
 * Put in front of every tag, so d(content) ends up with the tag "AH_AH_".
 */
private const val K_TAG = "AH_"

object AIVirLogPrinter {

    private val printer: ILog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DefaultPrinter() }

    /**
     * Only switches off the default printer. A set log still gets every message.
     */
    var enableLog = true

    /**
     * An extra sink, called after the default printer and given the same prefixed tag and
     * shortened content.
     */
    var log:ILog? = null

    /**
     * debug 输出方法，对应底层 d 输出方法
     *
     * @param content 日志正文
     */
    @JvmStatic
    fun d(content: String?) {
        d(K_TAG, content)
    }

    /**
     * error 输出方法，对应底层 e 输出方法
     *
     * @param content 日志正文
     */
    @JvmStatic
    fun e(content: String?) {
        e(K_TAG, content)
    }

    /**
     * info 输出方法，对应底层 i 输出方法
     *
     * @param content 日志正文
     */
    @JvmStatic
    fun i(content: String?) {
        i(K_TAG, content)
    }

    /**
     * warn 输出方法，对应底层 w 输出方法
     *
     * @param content 日志正文
     */
    @JvmStatic
    fun w(content: String?) {
        w(K_TAG, content)
    }


    /**
     * 输出 debug 日志，正文超过1100字符时只保留前1000字符
     *
     * @param tag     日志的标识
     * @param content 日志的正文
     */
    @JvmStatic
    fun d(tag: String?, content: String?) {
        // A null tag or null content drops the message without output.
        if (tag == null || content == null) return
        var shortContent = content
        // Text of 1100 chars or fewer is kept whole. Anything longer is cut to 1000, e.g. 1200
        // chars become 1000.
        if (shortContent.length > 1100) {
            shortContent = shortContent.substring(0, 1000)
        }
        if (enableLog) {
            printer.d("$K_TAG$tag", shortContent)
        }
        log?.d("$K_TAG$tag", shortContent)
    }

    /**
     * 输出 error 日志，正文超过1100字符时只保留前1000字符
     *
     * @param tag     日志的标识
     * @param content 日志的正文
     */
    @JvmStatic
    fun e(tag: String?, content: String?) {
        if (tag == null || content == null) {
            return
        }
        var shortContent = content
        if (shortContent.length > 1100) {
            shortContent = shortContent.substring(0, 1000)
        }
        if (enableLog) {
            printer.e("$K_TAG$tag", shortContent)
        }
        log?.e("$K_TAG$tag", shortContent)
    }

    /**
     * 输出 info 日志，正文超过1100字符时只保留前1000字符
     *
     * @param tag     日志的标识
     * @param content 日志的正文
     */
    @JvmStatic
    fun i(tag: String?, content: String?) {
        if (tag == null || content == null) return
        var shortContent = content
        if (shortContent.length > 1100) {
            shortContent = shortContent.substring(0, 1000)
        }
        if (enableLog) {
            printer.i("$K_TAG$tag", shortContent)
        }
        log?.i("$K_TAG$tag", shortContent)
    }

    /**
     * 输出异常信息
     *
     * @param tag       日志标识
     * @param throwable 抛出的异常
     */
    @JvmStatic
    fun printStackTrace(tag: String?, throwable: Throwable?) {
        // There is no null check here, so a null tag becomes "AH_null".
        if (enableLog) {
            printer.printStackTrace("$K_TAG$tag", throwable)
        }
        log?.printStackTrace("$K_TAG$tag", throwable)
    }

    /**
     * 输出异常信息
     *
     * @param throwable 抛出的异常
     */
    @JvmStatic
    fun printStackTrace(throwable: Throwable?){
        printStackTrace(K_TAG,throwable)
    }

    /**
     * 输出 warn 日志，正文超过1100字符时只保留前1000字符
     *
     * @param tag     日志的标识
     * @param content 日志的正文
     */
    @JvmStatic
    fun w(tag: String?, content: String?) {
        if (tag == null || content == null) return
        var shortContent = content
        if (shortContent.length > 1100) {
            shortContent = shortContent.substring(0, 1000)
        }
        if (enableLog) {
            printer.w("$K_TAG$tag", shortContent)
        }
        log?.w("$K_TAG$tag", shortContent)
    }
}
