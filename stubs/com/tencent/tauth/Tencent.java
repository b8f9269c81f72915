// Stand-in for the QQ OpenSDK entry class (com.tencent.tauth.Tencent), which no registry serves.
// Holds the privacy-consent flag the app sets; QQ sign-in and sharing are not rebuilt.
package com.tencent.tauth;

public class Tencent {

    private static volatile boolean sPermissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }
}
