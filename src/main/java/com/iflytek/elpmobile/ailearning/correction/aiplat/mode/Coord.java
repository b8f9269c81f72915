package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import java.io.Serializable;

/**
 * One topic box of a segmentation region: left-top corner and size, in image pixels.
 */
public class Coord implements Serializable {
    public int ltX;
    public int ltY;
    public int width;
    public int height;
}
