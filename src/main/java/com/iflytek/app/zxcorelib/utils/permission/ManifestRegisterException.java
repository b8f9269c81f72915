package com.iflytek.app.zxcorelib.utils.permission;

/**
 * Exception when permission are not registered in the
 * Manifest file.
 * 未注册权限异常
 */
final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permissionName) {
        super(permissionName == null ? "No permissions are registered in the manifest file" : permissionName +
                ": Permissions are not registered in the manifest file");
    }
}
