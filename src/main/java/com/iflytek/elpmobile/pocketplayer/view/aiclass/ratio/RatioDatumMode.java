package com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio;

/**
 * Which side of a ratio-sized view is given by its parent; the other side follows from the ratio.
 */
public enum RatioDatumMode {
    DATUM_WIDTH,
    DATUM_HEIGHT
}
