// Stand-in for the TIC SDK's TICRecorder (com.tencent.ticsdk.core.impl): the classroom's cloud
// recording. Plain stand-in: there is no recording service; start only notes the room.
package com.tencent.ticsdk.core.impl;

import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;

public class TICRecorder {

    private final TICManager manager;
    private int roomId;

    public TICRecorder(TICManager manager) {
        this.manager = manager;
    }

    public void start(TEduBoardController.TEduBoardAuthParam authParam, int roomId, String ntpServer) {
        this.roomId = roomId;
    }
}
