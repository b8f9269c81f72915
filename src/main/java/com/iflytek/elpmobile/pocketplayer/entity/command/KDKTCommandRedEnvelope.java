/*
 * Command payload carrying a RedEnvelope object and an ext string as public fields.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import com.iflytek.elpmobile.pocketplayer.view.board.redenvelope.RedEnvelope;

public class KDKTCommandRedEnvelope extends KDKTBaseCommand {
    public RedEnvelope redPacketInfo;
    public String ext;
}
