/*
 * Runs a two-step playback entry flow through the presenter: first an init request, then, on init
 * success, a detail request. The outcome goes to the activity's onEnterSuccess or onEnterFail.
 * flowStep is the only state, and each callback acts only when it matches the current step, so a
 * late result for a step already passed is ignored. Most callbacks also return early once the
 * activity is no longer alive.
 */
package com.iflytek.elpmobile.pocketplayer.helper

import com.blankj.utilcode.util.ActivityUtils
import com.iflytek.elpmobile.pocketplayer.action.BaseAction
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXLivePlaybackActivity
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ApiErrorType
import com.iflytek.elpmobile.pocketplayer.view.playback.HXLivePlaybackPresenter

class HXLivePlayBackInitHelper(
    private val liveActivity: KDKTHXLivePlaybackActivity,
) :
    HXLivePlaybackPresenter.OnPlayBackInitListener {
    enum class FlowStep {
        INIT,
        DETAIL;
    }

    private val mPresenter = HXLivePlaybackPresenter(liveActivity)
    private var flowStep: FlowStep
    val TAG = "HXPlayBackLoginHelper"

    init {
        flowStep = FlowStep.INIT
    }

    /**
     * Both public entry points land here and resend the request for the current step. So calling
     * continueFlow after init has succeeded repeats only the detail request.
     */
    private fun executeStep() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "flowStep  =$flowStep")
        when (flowStep) {
            FlowStep.INIT -> {
                mPresenter.getHXPlayBackInit(this)
            }

            FlowStep.DETAIL -> {
                mPresenter.getHXPlayBackDetail(this)
            }

            else -> {
            }
        }
    }

    fun startFlow() {
        executeStep()
    }

    fun continueFlow() {
        executeStep()
    }

    val currentFlowStep: FlowStep
        get() = flowStep


    override fun onGetPlayBackDetailFail(errorCode: ApiErrorType, errorDescription: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onGetPlayBackDetailFail")
        if (!ActivityUtils.isActivityAlive(liveActivity)) {
            return
        }
        if (flowStep == FlowStep.DETAIL) {
            liveActivity.onEnterFail(errorCode, errorDescription)
        }
    }

    override fun onGetPlayBackDetailSuccess(list: List<BaseAction>) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onGetPlayBackDetailSuccess")
        if (!ActivityUtils.isActivityAlive(liveActivity)) {
            return
        }
        if (flowStep == FlowStep.DETAIL) {
            liveActivity.onEnterSuccess(list)
        }
    }

    /**
     * Unlike the other callbacks, this one forwards the failure without checking whether the
     * activity is alive.
     */
    override fun onPlayBackInitFail(errorCode: ApiErrorType, errorDescription: String?) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onPlayBackInitFail")
        if (flowStep == FlowStep.INIT) {
            liveActivity.onEnterFail(errorCode, errorDescription)
        }
    }

    override fun onPlayBackInitSuccess() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onPlayBackInitSuccess")
        if (!ActivityUtils.isActivityAlive(liveActivity)) {
            return
        }
        if (flowStep == FlowStep.INIT) {
            // The step is advanced before the detail request is sent, so the detail callbacks find
            // DETAIL when they arrive.
            flowStep = FlowStep.DETAIL
            executeStep()
        }
    }

    /**
     * Declares the two outcomes the flow ends in. Its method shapes match the onEnterSuccess and
     * onEnterFail calls made on the activity above.
     */
    interface IEnterHXLiveRoomListener {
        fun onEnterSuccess(list: List<BaseAction>)
        fun onEnterFail(type: ApiErrorType, errorDescription: String?)
    }
}
