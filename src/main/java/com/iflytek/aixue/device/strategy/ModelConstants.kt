/*
 * Build.MODEL strings that BaseDeviceStrategy.create compares against to choose a device-specific
 * strategy.
 */
package com.iflytek.aixue.device.strategy

object ModelConstants {
    const val JXW_K200 = "K200"
    const val LENOVO_TB330FU = "TB330FU"
    const val LENOVO_TB352FC = "TB352FC"
    const val MODEL_STUDY_AXT10 = "iStudy AX T10"
    const val MODEL_X1_PRO="TYE100-AfterClass"
const val MODEL_SPRD_ANDROID14="SPRD_android14"
}
