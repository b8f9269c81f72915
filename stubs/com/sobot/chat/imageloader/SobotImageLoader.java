// Stand-in for the Sobot SDK's SobotImageLoader (com.sobot.chat.imageloader): how the SDK's screens
// load images (the app supplies a Glide one).
package com.sobot.chat.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class SobotImageLoader {

    public abstract void displayImage(Context context, ImageView imageView, String path, int loadingResId,
                                      int failResId, int width, int height, SobotDisplayImageListener listener);

    public abstract void displayImage(Context context, ImageView imageView, int resId, int loadingResId,
                                      int failResId, int width, int height, SobotDisplayImageListener listener);

    public interface SobotDisplayImageListener {
        void onSuccess(View view, String path);
    }
}
