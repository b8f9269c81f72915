package com.iflytek.elpmobile.pocketplayer.action

import com.iflytek.elpmobile.pocketplayer.view.fakelive.model.BreakTimeInfo

/**
 * 动作装配结果
 */
data class AssembleActionsResult(
        val actions: List<BaseAction>,
        val breakTimeList: List<BreakTimeInfo>
)
