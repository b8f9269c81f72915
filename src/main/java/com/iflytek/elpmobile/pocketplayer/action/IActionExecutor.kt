/*
 * Contract for running a BaseAction through execute and ending it through stop.
 */
package com.iflytek.elpmobile.pocketplayer.action

interface IActionExecutor {

    fun execute(action: BaseAction)

    fun stop(action: BaseAction)


}
