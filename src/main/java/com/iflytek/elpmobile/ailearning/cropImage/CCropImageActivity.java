/*
 * Full-screen crop screen. It loads the image at the intent's data URI and lets the user pick a
 * crop area of the size given by the cropWidth and cropHeight extras. On save it writes the
 * cropped bitmap to the path in the savePath extra and returns RESULT_OK. Discard, the header's
 * left button, a failed load or a save with no crop result all end the screen without RESULT_OK.
 */
package com.iflytek.elpmobile.ailearning.cropImage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.app.zxcorelib.QRCode.CaptureActivity;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;

public class CCropImageActivity extends Activity implements View.OnClickListener {
    private CCropImageView cropImageView = null;

    private void cancel()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void loadImage()
    {
        Uri imageUri = getIntent().getData();
        Bitmap bmp = null;
        if(imageUri != null)
        {
            // Decoding is sampled down with 720 by 720 as the requested size, so large photos are
            // not loaded at full resolution.
            bmp = CaptureActivity.decodeSampledBitmap(getBaseContext(), imageUri, 720, 720);
        }

        if(bmp != null)
        {
            // Missing extras fall back to a 200 by 200 crop area.
            cropImageView.setCropDrawable(new BitmapDrawable(getResources(), bmp)
                    ,getIntent().getIntExtra("cropWidth", 200)
                    ,getIntent().getIntExtra("cropHeight", 200));
        }
        else
        {
            ToastUtils.showToast(getBaseContext(), "图片读取失败！", 2000);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.save:
                Bitmap resultBmp = cropImageView.getCropImage();
                if(resultBmp != null)
                {
                    BitmapUtils2.saveBitmapFile(resultBmp, getIntent().getStringExtra("savePath"));
                    // After the file is written, the media scanner is asked to index the same
                    // path.
                    MediaScannerConnection.scanFile(this, new String[]{getIntent().getStringExtra("savePath")}, null, null);
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.discard:
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window feature must be requested before setContentView, which Android otherwise
        // rejects with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ccropimage);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((HeadView)findViewById(R.id.head_view)).setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                cancel();
            }

            @Override
            public void onRightViewClick(View view, View view1) {

            }
        });

        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.discard).setOnClickListener(this);

        cropImageView = (CCropImageView)findViewById(R.id.image);
        // Runs after cropImageView is looked up, since loadImage hands the bitmap straight to it.
        loadImage();

    }

}
