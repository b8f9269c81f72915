/*
 * Displays one handout file from local storage. Images go to a zoomable PhotoView and every other
 * type goes to a SuperFileView. When CommonUtils.isPocketApp() and AppInfo.isXFXXJUcenter() both
 * hold, the file loads only once TbsManager reports its X5 core as loaded, either straight away or
 * through the TbsStateObserver callback. Otherwise it loads directly in onCreate.
 * observerRegistered pairs the registration in onCreate with the unregistration in onDestroy.
 */
package com.iflytek.elpmobile.live.ui.handout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.manager.TbsManager;
import com.iflytek.elpmobile.pocketplayer.view.PhotoView;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.widget.SuperFileView;

import java.io.File;

public class HandoutViewerActivity extends BaseLoadingActivity implements View.OnClickListener, TbsManager.TbsStateObserver {

    /**
     * Intent extra keys written by launch and read by loadFile.
     */
    public static final String FILE_PATH = "file_path";
    public static final String FILE_NAME = "file_name";

    private TextView titleView;
    private SuperFileView fileView;
    private PhotoView photoView;
    /**
     * Set only when onCreate registers as a TbsManager observer, so onDestroy unregisters exactly
     * what was registered.
     */
    private boolean observerRegistered = false;


    /**
     * Swaps the file view for the image view on an opaque white background. A data-URI string is
     * decoded in memory, and a bitmap that fails to decode leaves the view empty. For a file path,
     * running out of memory while decoding finishes the activity rather than letting the error
     * propagate.
     */
    private void showImage(String path) {
        fileView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        photoView.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));

        if (HandoutInfoHelper.isBase64Img(path)) {
            Bitmap bitmap = HandoutInfoHelper.getBase64Img(path);
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            }
        } else {
            try {
                Bitmap bitmap = BitmapUtils2.decodeFileDefault(path);
                photoView.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                finish();
            }
        }
    }

    /**
     * Nothing is shown when the path extra is empty or the file does not exist, and the title then
     * keeps the layout's text. The extension test is exact and lower-case, so "photo.JPG" goes to
     * the file view, not the image view.
     */
    private void loadFile() {
        Intent intent = getIntent();
        if (intent != null) {
            String filePath = intent.getStringExtra(FILE_PATH);
            String fileName = intent.getStringExtra(FILE_NAME);
            File file = null;

            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }

            if (file != null && file.exists()) {
                // The passed name wins. Otherwise the title is the file's own name, extension
                // included.
                if (!TextUtils.isEmpty(fileName)) {
                    titleView.setText(fileName);
                } else {
                    titleView.setText(file.getName());
                }

                String type = HandoutInfoHelper.getFileType(filePath);
                if ("jpg".equals(type) || "png".equals(type) || "jpeg".equals(type)
                        || "bmp".equals(type) || "gif".equals(type)) {
                    showImage(filePath);
                } else {
                    fileView.displayLocalFile(filePath);
                }
            }

        }
    }

    /**
     * A null context or an empty path launches nothing, so the viewer only opens with a path to
     * read.
     */
    public static void launch(Context ctx, String filePath, String fileName) {
        if (ctx != null && !TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent();
            intent.putExtra(FILE_PATH, filePath);
            intent.putExtra(FILE_NAME, fileName);
            intent.setClass(ctx, HandoutViewerActivity.class);
            ctx.startActivity(intent);
        }
    }

    /**
     * Called when the document core finishes initialising. The loading indicator started in
     * onCreate is hidden in both outcomes, and the file is shown only if the core loaded.
     */
    @Override
    public void onInitStateChanged(boolean viewInitFinished, boolean x5CoreLoaded) {
        stopPageLoading();
        if (x5CoreLoaded) {
            loadFile();
        }else {
            CommonUtils.showToast(this, R.string.str_kdkt_load_tbs_failure);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_pocket_handout_viewer);
        titleView = (TextView) findViewById(R.id.txt_head_title);
        findViewById(R.id.img_head_back).setOnClickListener(this);

        fileView = (SuperFileView) findViewById(R.id.super_file_view);
        photoView = (PhotoView) findViewById(R.id.photo_view);

        // Only this app and user-centre combination waits for the X5 core. In every other case
        // loadFile runs immediately.
        if(CommonUtils.isPocketApp() && AppInfo.isXFXXJUcenter()) {
            if(TbsManager.getInstance().isX5CoreLoaded()) {
                loadFile();
            }else {
                // wait for the document core to finish loading before showing the file
                showPageLoading();
                observerRegistered = true;
                TbsManager.getInstance().registerObserver(this);
            }
        }else {
            loadFile();
        }

        // Runs on every create, whichever path loads the file.
        EmbedPointReporter.reportKcjyView2();
    }

    @Override
    protected void onDestroy() {
        // Lets the file view stop its display before teardown. Removing the observer afterwards
        // stops a late callback from calling loadFile on a destroyed activity.
        fileView.onStopDisplay();

        if(observerRegistered) {
            TbsManager.getInstance().unregisterObserver(this);
            observerRegistered = false;
        }

        super.onDestroy();
    }
}
