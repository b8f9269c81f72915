package com.iflytek.elpmobile.pocketplayer.presenter.classroom

/**
 * 教室操作各流程事件回调
 */
interface OnClassroomPresenterListener {
    /**
     * 加入教室成功
     *
     * @param roomId 教室ID
     * @param audio
     */
    fun onJoinClassroomSuccess(roomId: Int, audio: Boolean)

    /**
     * 加入教室失败
     *
     * @param roomId  教室ID
     * @param module  出错模块
     * @param errCode 错误码
     * @param errMsg  错误描述
     */
    fun onJoinClassroomFail(roomId: Int, module: String?, errCode: Int, errMsg: String?)
}
