package com.iflytek.ai.virtualman.model

/**
 * Holds only string constants, matching the values carried in the vmsType field of
 * AIVirSendMessage.
 */
internal interface IVmsType {
    companion object {
        /**
         * 2d 虚拟人
         */
        const val TYPE_2D = "2D"

        /**
         * 3d 虚拟人
         */
        const val TYPE_3D = "3D"

        /**
         * lpo 类型
         */
        const val TYPE_LPO = "LPO"

        /**
         * 2d lips 类型
         */
        const val TYPE_LIPS = "LIPS"
    }
}
