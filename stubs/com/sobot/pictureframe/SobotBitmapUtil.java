// Stand-in for the Sobot SDK's SobotBitmapUtil (com.sobot.pictureframe): keeps the image loader its
// screens use.
package com.sobot.pictureframe;

import com.sobot.chat.imageloader.SobotImageLoader;

public class SobotBitmapUtil {

    private static SobotImageLoader sImageLoader;

    public static void setImageLoader(SobotImageLoader loader) {
        sImageLoader = loader;
    }
}
