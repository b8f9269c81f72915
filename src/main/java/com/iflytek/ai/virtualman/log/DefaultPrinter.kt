/*
 * ILog implementation that forwards each level to the APM printer held by AIVirApmUtils. It drops
 * calls whose tag or content is null or empty. Calls made before initAPM are also dropped, because
 * the printer is still null then.
 */
package com.iflytek.ai.virtualman.log

internal class DefaultPrinter : ILog {
    override fun d(tag: String?, content: String?) {
        if (tag.isNullOrEmpty() || content.isNullOrEmpty()) return
        AIVirApmUtils.getApmLogPrinter()?.d(tag, content)
    }

    override fun e(tag: String?, content: String?) {
        if (tag.isNullOrEmpty() || content.isNullOrEmpty()) return
        AIVirApmUtils.getApmLogPrinter()?.e(tag, content)
    }

    override fun i(tag: String?, content: String?) {
        if (tag.isNullOrEmpty() || content.isNullOrEmpty()) return
        AIVirApmUtils.getApmLogPrinter()?.i(tag, content)
    }

    override fun printStackTrace(tag: String?, throwable: Throwable?) {
        if (tag.isNullOrEmpty() || throwable == null) return
        // Only the throwable's message is logged, at error level. A null message is sent as an
        // empty string.
        AIVirApmUtils.getApmLogPrinter()?.e(tag, throwable.message ?: "")
    }

    override fun w(tag: String?, content: String?) {
        if (tag.isNullOrEmpty() || content.isNullOrEmpty()) return
        AIVirApmUtils.getApmLogPrinter()?.w(tag, content)
    }
}
