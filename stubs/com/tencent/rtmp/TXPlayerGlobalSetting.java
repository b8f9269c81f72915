// Stand-in for LiteAV's TXPlayerGlobalSetting (com.tencent.rtmp): the player cache folder and size.
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {

    private static String sCacheFolderPath;
    private static int sMaxCacheSizeMb;

    public static String getCacheFolderPath() {
        return sCacheFolderPath;
    }

    public static void setCacheFolderPath(String path) {
        sCacheFolderPath = path;
    }

    public static void setMaxCacheSize(int sizeMb) {
        sMaxCacheSizeMb = sizeMb;
    }
}
