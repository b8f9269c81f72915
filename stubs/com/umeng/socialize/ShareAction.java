// Stand-in for Umeng Share's ShareAction (com.umeng.socialize), which no registry serves. Plain
// stand-in: no platform client is reached; share() reports to the callback on the main thread
// (onStart, then onResult as for a completed share), or onError when the platform's app is not
// installed on the device, as a missing client does.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        final boolean installed = isInstalled(target);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            if (installed) {
                listener.onResult(target);
            } else {
                listener.onError(target, new IllegalStateException("没有安装应用"));
            }
        });
    }

    /** The platform's app on the device: WeChat, QQ or Weibo; SMS needs none. */
    private boolean isInstalled(SHARE_MEDIA target) {
        String pkg = target == SHARE_MEDIA.WEIXIN || target == SHARE_MEDIA.WEIXIN_CIRCLE ? "com.tencent.mm"
                : target == SHARE_MEDIA.QQ || target == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq"
                : target == SHARE_MEDIA.SINA ? "com.sina.weibo" : null;
        try {
            return pkg == null || activity.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
