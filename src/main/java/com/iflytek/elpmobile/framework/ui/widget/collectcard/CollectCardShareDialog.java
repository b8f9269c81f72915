/*
 * Shows a full-screen dialog holding a collectible card image, and lets the user save a snapshot
 * of the card to the photo album or hand that snapshot to a share helper. showCard loads the
 * card's front picture into the image view and shows the dialog. Each button click then goes
 * through onClick, which drops rapid repeats and dispatches by view id. Saving and sharing both
 * rasterize the card container through captureView, so they capture whatever it currently draws.
 * Saving uses a MediaStore insert on Android 11 and above, and a file write plus a media scan
 * below that.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 卡片分享弹窗。
 * 弹窗显示、关闭及异常处理的切面由 AspectJ 在编译期织入。
 */
public class CollectCardShareDialog extends Dialog implements View.OnClickListener {

    private final RelativeLayout shareLayout;
    private ImageView closeButton;
    /**
     * The region that captureView snapshots; anything drawn inside it ends up in saved and shared
     * images.
     */
    private final RelativeLayout cardView;
    private final ImageView cardImage;
    private final ImageView downloadButton;
    private final ImageView wxButton;
    private final ImageView wxCircleButton;
    private final ImageView qqButton;
    private final ImageView qqZoneButton;

    public CollectCardShareDialog(@NonNull Context context) {
        super(context, R.style.CenterDialogStyle);
        setContentView(R.layout.ax_dialog_collect_card_share);
        shareLayout = findViewById(R.id.dialog_share_lay);
        cardView = findViewById(R.id.share_card);
        ViewUtils2.setBackgroundResourceSafely(shareLayout, R.drawable.ax_bg_collect_card_share_card_root);
        ViewUtils2.setBackgroundResourceSafely(cardView, R.drawable.ax_bg_collect_card_share_card);

        closeButton = findViewById(R.id.close_img);
        cardImage = findViewById(R.id.img_card);
        downloadButton = findViewById(R.id.img_download);
        wxButton = findViewById(R.id.img_wx);
        wxCircleButton = findViewById(R.id.img_wxcircle);
        qqButton = findViewById(R.id.img_qq);
        qqZoneButton = findViewById(R.id.img_qqzone);

        ViewUtils2.setBackgroundResourceSafely(downloadButton, R.drawable.ax_ic_collect_card_share_download);
        ViewUtils2.setBackgroundResourceSafely(wxButton, R.drawable.ax_ic_collect_card_share_wx);
        ViewUtils2.setBackgroundResourceSafely(wxCircleButton, R.drawable.ax_ic_collect_card_share_wxcircle);
        ViewUtils2.setBackgroundResourceSafely(qqButton, R.drawable.ax_ic_collect_card_share_qq);
        ViewUtils2.setBackgroundResourceSafely(qqZoneButton, R.drawable.ax_ic_collect_card_share_qqzone);

        // Every button shares this dialog as its listener, so onClick must tell them apart by view
        // id.
        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);

        // A tap outside the dialog content dismisses it, just like the close button.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 截图
     */
    private Bitmap captureView(View view) {
        // The size comes from the view's last layout, so this only works once the dialog has been
        // shown. ARGB_8888 costs 4 bytes per pixel, so a 1000x1500 view takes about 6 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and all its children into the bitmap instead of onto the screen.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到相册
     */
    private void saveCardToAlbum() {
        Bitmap bitmap = captureView(cardView);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The name is the current millisecond count plus a fixed suffix, for example
                // 12345_shareCard.png, so repeated saves do not collide.
                String fileName = System.currentTimeMillis() + "_shareCard" + ".png";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "examplecorp/exampleapp");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // Marks the row as pending so other apps do not see a half-written image; the flag
                // is cleared once the bytes are written.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                ContentResolver cr = Utils.getApp().getContentResolver();
                Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // try-with-resources closes the stream before the pending flag is cleared further
                // down.
                try (OutputStream fos = cr.openOutputStream(uri)) {
                    // PNG is lossless, so the quality value 100 is ignored. On a false result the
                    // method toasts, frees the bitmap and returns before clearing the pending
                    // flag.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        ToastUtils.showToast(getContext(), "保存失败", 2000);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        return;
                    }
                } catch (IOException e) {
                    ToastUtils.showToast(getContext(), "保存失败", 2000);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return;
                }
                // The same ContentValues is reused, so it is cleared first. That way the update
                // touches only the pending and expiry columns.
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // Clearing the expiry together with the pending flag publishes the image as a
                // normal permanent entry.
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                cr.update(uri, values, null, null);
                ToastUtils.showToast(getContext(), "图片已保存到相册", 2000);
                // The bitmap is not needed after saving, so its pixel memory is released right
                // away.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return;
            }

            // Before Android 11, the image is written as a file into a subfolder of the app's
            // external pictures directory.
            String parent = PathUtils.getExternalAppPicturesPath() + File.separator + "示例应用照片" + File.separator;
            File file = FileUtils.getFileByPath(parent + System.currentTimeMillis() + "_shareCard" + ".png");
            // The final true asks the library to recycle the bitmap after it writes the file.
            boolean isSuccess = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG, true);
            if (isSuccess && file != null) {
                try {
                    // Copies the image into the system gallery. A failure here is only logged, so
                    // the toast still reports the file save result.
                    MediaStore.Images.Media.insertImage(Utils.getApp().getContentResolver(), file.getAbsolutePath(), FileUtils.getFileName(file), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The scan broadcast lets gallery apps find the new file.
                Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            ToastUtils.showToast(getContext(), isSuccess ? "已保存到相册" : "保存失败", 2000);
        } catch (Exception e) {
            ToastUtils.showToast(getContext(), "保存失败", 2000);
        }
    }

    private void shareCard(UmengShareHelpler.ShareType shareType) {
        try {
            // The snapshot is taken at click time, so it shows the card as it is currently drawn.
            Bitmap bitmap = captureView(cardView);
            ShareParams params = new ShareParams(getContext());
            params.setImageBitmap(bitmap);
            // The topmost activity, not the dialog's own context, is passed to the share helper
            // together with the snapshot.
            UmengShareHelpler.getInstance().share2(
                    ActivityUtils.getTopActivity(), shareType, params
            );
        } catch (Exception e) {
            ToastUtils.showToast(getContext(), "分享失败", 2000);
        }
    }

    public void showCard(CardInfo cardInfo) {
        // A null card, or one without a front picture URL, only shows a toast; the dialog stays
        // hidden.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getFrontPic())) {
            ToastUtils.showToast(getContext(), "卡片信息缺失", 2000);
            return;
        }
        ImageLoader.INSTANCE.loadImage(cardInfo.getFrontPic(), cardImage);
        show();
    }

    @Override
    public void onClick(View v) {

        // Passes the clicked view's id and a 1000 ms window. When the filter reports a rapid
        // repeat the click is dropped, so a double tap cannot, for example, save two files.
        if(ClickFilter.isRapidKeyClickWithin(v.getId(),1000L)){
            return;
        }

        int id = v.getId();
        if (id == R.id.close_img) {
            dismiss();
        } else if (id == R.id.img_download) {
            saveCardToAlbum();
        } else if (id == R.id.img_wx) {
            shareCard(UmengShareHelpler.ShareType.WX);
        } else if (id == R.id.img_wxcircle) {
            shareCard(UmengShareHelpler.ShareType.WXCIRCLE);
        } else if (id == R.id.img_qq) {
            shareCard(UmengShareHelpler.ShareType.QQ);
        } else if (id == R.id.img_qqzone) {
            shareCard(UmengShareHelpler.ShareType.QQZONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The full-screen layout is applied first. The window is then stretched to fill the
        // screen, and its content is centred.
        FullScreenUtils2.applyFullScreenLayout(window, true);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        window.setGravity(Gravity.CENTER);
    }
}
