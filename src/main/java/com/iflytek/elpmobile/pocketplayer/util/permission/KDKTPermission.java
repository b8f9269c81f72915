/*
 * Arrays of permission names grouped by feature, each passed whole to
 * KDKTPermissionUtils.permission; STORAGE asks for both read and write external storage.
 */
package com.iflytek.elpmobile.pocketplayer.util.permission;

import android.Manifest;

/**
 * 播放器用到的运行时权限组
 */
public final class KDKTPermission {

    private KDKTPermission() {
    }

    public static final class Group {

        public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

        public static final String[] CAMERA = {Manifest.permission.CAMERA};

        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
