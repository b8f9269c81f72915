package com.iflytek.elpmobile.ailearning.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.elpmobile.ailearning.user.utils.UserImagePaths;

import java.io.File;

/**
 * Takes the avatar picture through cropping. The photo choose dialog answers with request code
 * 2000 (a picture picked from the album, its Uri in the result) or 2001 (a photo taken into the
 * temporary head portrait file); either is opened in CCropImageActivity as a square of the given
 * size, which saves the crop as the head portrait and answers 2002. A crop saved with RESULT_OK
 * reaches the callback.
 */
public class CropImageHelper {

    public interface CropCallback {
        void onImageCroped();
    }

    private final Activity activity;
    private final CropCallback callback;

    public CropImageHelper(Activity activity, CropCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void handleResult(int requestCode, int resultCode, Intent data, int size) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2000:
                if (data != null && data.getData() != null) {
                    startCrop(data.getData(), size);
                }
                break;
            case 2001:
                startCrop(Uri.fromFile(new File(UserImagePaths.getTempHeadPortraitPath())), size);
                break;
            case 2002:
                if (callback != null) {
                    callback.onImageCroped();
                }
                break;
            default:
                break;
        }
    }

    private void startCrop(Uri imageUri, int size) {
        Intent intent = new Intent(activity, CCropImageActivity.class);
        intent.setData(imageUri);
        intent.putExtra("cropWidth", size);
        intent.putExtra("cropHeight", size);
        intent.putExtra("savePath", UserImagePaths.getHeadPortraitPath());
        activity.startActivityForResult(intent, 2002);
    }
}
