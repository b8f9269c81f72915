package com.iflytek.elpmobile.pocketplayer.view.liveroom;

import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTBoardCallback;

import java.util.ArrayList;

/**
 * Descriptions：一些接口属性的默认实现
 * 具体实现可以选择性复写重要的方法。
 *
 */
public final class BoardViewDefaults {

    /**
     * 白板状态
     */
    public static void $default$onTEBBoardStatus(CsBoardView.IBoardView iBoardView, KDKTBoardCallback.BoardStatus boardStatus) {

    }

    /**
     * 音频通道状态改变
     */
    public static void $default$onTICUserAudioAvailable(CsBoardView.IBoardView iBoardView, String identifier, boolean isAvailable) {

    }

    /**
     * 声音变化
     */
    public static void $default$onUserVoiceVolume(CsBoardView.IBoardView iBoardView, ArrayList volumes, int totalVolume) {

    }

    /**
     * 辅流通道状态改变
     */
    public static void $default$onTICUserSubStreamAvailable(CsBoardView.IBoardView iBoardView, String identifier, boolean isAvailable) {

    }

    /**
     * 视频通道状态改变
     */
    public static void $default$onTICUserVideoAvailable(CsBoardView.IBoardView iBoardView, String identifier, boolean isAvailable) {}
}
