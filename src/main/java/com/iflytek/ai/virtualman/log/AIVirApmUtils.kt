/*
 * Owns the single APM log printer that DefaultPrinter writes to. initAPM builds a PrinterConfig
 * from the local config and the APMLogConfig constants, then asks LogStatistics for a printer.
 * getApmLogPrinter returns null until initAPM has succeeded, so earlier log calls made through
 * DefaultPrinter are dropped.
 */
package com.iflytek.ai.virtualman.log

import android.content.Context
import android.text.TextUtils
import com.iflytek.ai.virtualman.config.AIVirLocalConfig
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter
import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig
import com.iflytek.edu.apm.relyreversal.LogStatistics

object AIVirApmUtils {
    private var logPrinter: IEDULogPrinter? = null

    /**
     * 获取埋点日志输出器
     */
    fun getApmLogPrinter(): IEDULogPrinter? {
        return logPrinter
    }

    /**
     * Synchronized together with the null check, only the first call's context and config take
     * effect. Later calls are ignored, even when they carry a different uid.
     */
    @Synchronized
    fun initAPM(context: Context, virConfig: AIVirLocalConfig) {
        if (null == logPrinter) {
            val printerConfig = PrinterConfig()
            printerConfig.setDeviceId(virConfig.deviceId)//设备 id
            printerConfig.setLogFileNamePrefix(APMLogConfig.BURIAL_POINT_FILE_NAME_PREFIX)//日志文件名前缀
            // Example: uid "u1" gives filesDir/llmAndroidVirtualHumanBurialPoint/u1, and an empty
            // uid gives filesDir/llmAndroidVirtualHumanBurialPoint.
            printerConfig.setLogPath(if (TextUtils.isEmpty(virConfig.uid)) context.filesDir?.absolutePath + "/" + APMLogConfig.BURIAL_POINT_FILE_DIR_NAME else context.filesDir?.absolutePath + "/" + APMLogConfig.BURIAL_POINT_FILE_DIR_NAME + "/" + virConfig.uid)//日志文件放置的路径，如果没有指定UID那么日志放在另外一个文件夹
            printerConfig.setBizId(APMLogConfig.APM_LOG_TAG)// 上报服务器时的业务标识
            printerConfig.setSingleFileReportTimeDiff(APMLogConfig.MAX_DOC_NOT_UPLOAD_TIME)// 单个日志文件的最大超过文件最后修改时间差
            printerConfig.setTriggerReportInterval(APMLogConfig.MAX_REPORT_CHECK_TIME)// 埋点日志上报间隔
            printerConfig.setLogReflowTextReportImmediately(APMLogConfig.IS_LOG_REFLOW_TEXT_REPORT_IMMEDIATELY)// 日志回流文本是否立即上报
            //获取日志打印器
            logPrinter = LogStatistics.initLogPrinter(context, printerConfig)
        }
    }
}
