/*
 * Shows a collected card on a full-screen share screen and lets the user close it, save it to the
 * photo album, or share it through a share helper. start packs a CardInfo into the launching
 * Intent. onCreate binds and styles the views, sizes the card from the screen height, and then
 * calls loadCardInfo, which reads that extra back and loads the card's front image. Every button
 * goes through onClick, which drops rapid repeats and then calls saveCardToAlbum or shareCard.
 * Both of those render shareCardLayout into a bitmap, so what is saved or shared is the card as
 * drawn, background included. Each catch block builds a join point from one of the static
 * descriptors and passes it to the exception and logger aspects before it rethrows or shows a
 * toast.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class CollectCardShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key used by start to write the card and by loadCardInfo to read it back; both
     * sides must use this same constant.
     */
    public static final String EXTRA_CARD_INFO = "KEY_CARD_INFO";
    
    private RelativeLayout dialogShareLayout;
    /**
     * Layout holding the card image and its background; it is the view rendered into a bitmap for
     * both saving and sharing, and onCreate resizes it from the screen height.
     */
    private RelativeLayout shareCardLayout;
    private ImageView closeImage;
    private ImageView cardImage;
    private ImageView downloadImage;
    private ImageView wxImage;
    private ImageView wxCircleImage;
    private ImageView qqImage;
    private ImageView qqZoneImage;

    /**
     * Draws the given view into a new bitmap on each call, so a save and a share each get their
     * own copy of the current card.
     */
    private Bitmap viewToBitmap(View view) {
        return ImageUtils.view2Bitmap(view);
    }

    /**
     * Static join-point descriptors, one per catch site, built once in the static block below and
     * combined with the caught exception through Factory.makeJP before being handed to the
     * aspects.
     */
    private static final JoinPoint.StaticPart startActivityJoinPoint;
    private static final JoinPoint.StaticPart shareJoinPoint;
    private static final JoinPoint.StaticPart saveIoErrorJoinPoint;
    private static final JoinPoint.StaticPart saveFailureJoinPoint;
    private static final JoinPoint.StaticPart insertImageJoinPoint;
    private static final JoinPoint.StaticPart saveErrorJoinPoint;
    private static final JoinPoint.StaticPart saveFailedToastJoinPoint;

    /**
     * Failures are logged and printed but never rethrown, so callers get no signal that the screen
     * did not open. The cast to Parcelable means a CardInfo that is not Parcelable fails here with
     * a ClassCastException, which this catch absorbs.
     */
    public static void start(Context context, CardInfo cardInfo) {
        try {
            Intent intent = new Intent(context, CollectCardShareActivity.class);
            intent.putExtra(EXTRA_CARD_INFO, (Parcelable) cardInfo);
            context.startActivity(intent);
        } catch (Exception e) {
            /**-----异常拦截点 记录日志----*/
            JoinPoint joinPoint = Factory.makeJP(startActivityJoinPoint, null, null, e);
            ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
            aspectOf.handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
    }

    /**
     * From API 30 (R) on, writes a PNG through MediaStore into a subfolder of the shared Pictures
     * directory; below that, saves into the app's external pictures folder and then registers the
     * file with the gallery. Every exception that reaches the outer catch ends in the "save
     * failed" toast, so this method never throws to onClick.
     */
    private void saveCardToAlbum() {
        Bitmap bitmap = viewToBitmap(shareCardLayout);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String fileName = System.currentTimeMillis() + "_shareCard.png";
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "examplecorp/ailearning");
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // Marks the new row as pending so other apps do not see a half-written image; it
                // is cleared below once the PNG is fully written.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                ContentResolver resolver = Utils.getApp().getContentResolver();
                // The new row's Uri; the PNG bytes are written to it through openOutputStream.
                Uri fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                
                try {
                    OutputStream out;
                    try {
                        out = resolver.openOutputStream(fileUri);
                    } catch (IOException e) {
                        /**-----异常拦截点 记录日志----*/
                        JoinPoint joinPoint = Factory.makeJP(saveIoErrorJoinPoint, this, null, e);
                        ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
                        aspectOf.handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        // Rethrown so the outer IOException catch shows the failure toast and
                        // recycles the bitmap. The error is logged here and again there.
                        throw e;
                    }

                    boolean isSuccess;
                    try {
                        try {
                            // Quality 100 is ignored for lossless PNG. A false result means
                            // nothing usable was written, and this branch toasts and recycles
                            // right away.
                            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            if (!isSuccess) {
                                ToastUtils.show(this, "保存失败", 2000);
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        } catch (Throwable t) {
                            //出错时关闭输出流，保留原始异常
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Throwable closeError) {
                                    t.addSuppressed(closeError);
                                }
                            }
                            throw t;
                        }
                    } catch (RuntimeException e) {
                        /**-----异常拦截点 记录日志----*/
                        JoinPoint joinPoint = Factory.makeJP(saveErrorJoinPoint, this, null, e);
                        ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
                        aspectOf.handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        throw e;
                    }

                    // The failure toast and recycle already happened above, so this step only
                    // closes the stream and returns. The pending row is left as it is.
                    if (!isSuccess) {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                /**-----异常拦截点 记录日志----*/
                                JoinPoint joinPoint = Factory.makeJP(saveIoErrorJoinPoint, this, null, e);
                                ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
                                aspectOf.handleException(joinPoint);
                                LoggerAspectJ.getInstance().logException(joinPoint);
                                throw e;
                            }
                        }
                        return;
                    }

                    try {
                        if (out != null) {
                            out.close();
                        }
                        // Clears the insert-time values so the update touches only the pending
                        // flag and the expiry. Setting pending to 0 publishes the image, and
                        // clearing DATE_EXPIRES stops the system from treating it as a stale
                        // pending item.
                        contentValues.clear();
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                        contentValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                        resolver.update(fileUri, contentValues, null, null);
                        ToastUtils.show(this, "图片已保存到相册", 2000);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        // Returns on success so that no later failure toast runs.
                        return;
                    } catch (RuntimeException e) {
                        /**-----异常拦截点 记录日志----*/
                        JoinPoint joinPoint = Factory.makeJP(saveErrorJoinPoint, this, null, e);
                        ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
                        aspectOf.handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        throw e;
                    }

                } catch (IOException e) {
                    /**-----异常拦截点 记录日志----*/
                    JoinPoint joinPoint = Factory.makeJP(saveFailureJoinPoint, this, null, e);
                    ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
                    aspectOf.handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    ToastUtils.show(this, "保存失败", 2000);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return;
                }

            } else {
                try {
                    // Pre-R path: the file goes under the app-specific external pictures
                    // directory, named with the current time in milliseconds so that repeated
                    // saves do not overwrite each other.
                    String savePath = PathUtils.getExternalAppPicturesPath() + File.separator + "小鹰爱学照片" + File.separator;
                    String fileName = System.currentTimeMillis() + "_shareCard.png";
                    File file = FileUtils.getFileByPath(savePath + fileName);
                    // The final true asks the library to recycle the bitmap after saving, which is
                    // why this branch never calls recycle itself.
                    boolean isSuccess = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG, true);
                    // Gallery registration runs only when the save reported success.
                    if (isSuccess && file != null) {
                        try {
                            // Inserts the saved file into the shared images collection. A failure
                            // here is logged and ignored, so the result toast still reports
                            // success as long as the file itself was written.
                            MediaStore.Images.Media.insertImage(Utils.getApp().getContentResolver(),
                                    file.getAbsolutePath(), FileUtils.getFileName(file), null);
                        } catch (Exception e) {
                            /**-----异常拦截点 记录日志----*/
                            JoinPoint joinPoint = Factory.makeJP(insertImageJoinPoint, this, null, e);
                            ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
                            aspectOf.handleException(joinPoint);
                            LoggerAspectJ.getInstance().logException(joinPoint);
                            e.printStackTrace();
                        }
                        // Asks the media scanner to index the saved file so it appears in gallery
                        // apps.
                        Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                    ToastUtils.show(this, isSuccess ? "已保存到相册" : "保存失败", 2000);
                    return;
                } catch (Exception e) {
                    /**-----异常拦截点 记录日志----*/
                    JoinPoint joinPoint = Factory.makeJP(saveErrorJoinPoint, this, null, e);
                    ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
                    aspectOf.handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    // Rethrown into the outer catch, which shows the failure toast; the error is
                    // logged at both levels.
                    throw e;
                }
            }
        } catch (Exception e) {
            /**-----异常拦截点 记录日志----*/
            JoinPoint joinPoint = Factory.makeJP(saveFailedToastJoinPoint, this, null, e);
            ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
            aspectOf.handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ToastUtils.show(this, "保存失败", 2000);
        }
    }

    /**
     * Renders the card and passes it as the share image for the chosen platform. The target is
     * whatever ActivityUtils reports as the top activity, which is normally this screen while its
     * buttons are being tapped. Any exception is logged and turned into a "share failed" toast.
     */
    private void shareCard(UmengShareHelpler.ShareType shareType) {
        try {
            Bitmap bitmap = viewToBitmap(shareCardLayout);
            ShareParams shareParams = new ShareParams(this);
            shareParams.setImageBitmap(bitmap);
            UmengShareHelpler.getInstance().share2(ActivityUtils.getTopActivity(),
                    shareType, shareParams);
        } catch (Exception e) {
            /**-----异常拦截点 记录日志----*/
            JoinPoint joinPoint = Factory.makeJP(shareJoinPoint, this, null, e);
            ExceptionAspectJ aspectOf = ExceptionAspectJ.aspectOf();
            aspectOf.handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ToastUtils.show(this, "分享失败", 2000);
        }
    }

    //异常处理切点
    static {
        // Builds one catch-clause descriptor per handler, each naming the exception type it
        // catches. The two IOException entries share a form, and so do the last two Exception
        // entries; they stay separate fields so that each handler logs under its own descriptor.
        Factory joinPointFactory = new Factory("CollectCardShareActivity.java", CollectCardShareActivity.class);
        startActivityJoinPoint = joinPointFactory.makeSJP("exception-handler", joinPointFactory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardShareActivity", "java.lang.Exception", "e"), 58);
        shareJoinPoint = joinPointFactory.makeSJP("exception-handler", joinPointFactory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardShareActivity", "java.lang.Exception", "e"), 162);
        saveIoErrorJoinPoint = joinPointFactory.makeSJP("exception-handler", joinPointFactory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardShareActivity", "java.io.IOException", "e"), 204);
        saveFailureJoinPoint = joinPointFactory.makeSJP("exception-handler", joinPointFactory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardShareActivity", "java.io.IOException", "e"), 204);
        insertImageJoinPoint = joinPointFactory.makeSJP("exception-handler", joinPointFactory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardShareActivity", "java.lang.Exception", "e"), 221);
        saveErrorJoinPoint = joinPointFactory.makeSJP("exception-handler", joinPointFactory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardShareActivity", "java.lang.Exception", "e"), 233);
        saveFailedToastJoinPoint = joinPointFactory.makeSJP("exception-handler", joinPointFactory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.collectcard.CollectCardShareActivity", "java.lang.Exception", "e"), 233);
    }

    /**
     * Must run after cardImage is bound, which is why onCreate calls it last. A missing extra or
     * an empty front-image URL shows a "card info missing" toast and closes the screen instead of
     * showing a blank card.
     */
    public void loadCardInfo() {
        Intent intent = getIntent();
        CardInfo cardInfo = intent.getParcelableExtra(EXTRA_CARD_INFO);
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getFrontPic())) {
            ImageLoader.INSTANCE.loadImage(cardInfo.getFrontPic(), cardImage);
        } else {
            ToastUtils.show(this, "卡片信息缺失", 2000);
            finish();
        }
    }

    @Override
    public void finish() {
        // Every close path goes through here, including the close button and a missing card, so
        // each exit fades out over the 200 ms animations. onCreate passes 0, 0 for the entry
        // instead.
        super.finish();
        overridePendingTransition(R.anim.window_fade_in_anim_200, R.anim.window_fade_out_anim_200);
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks on the same view that the filter reports as repeats within 1000 ms are dropped.
        // This keeps a double tap from saving two files or opening two share flows.
        if (ClickFilter.isRapidKeyClickWithin(viewId, 1000L)) {
            return;
        }

        if (viewId == R.id.close_img) {
            finish();
        } else if (viewId == R.id.img_download) {
            saveCardToAlbum();
        } else if (viewId == R.id.img_wx) {
            shareCard(UmengShareHelpler.ShareType.WX);
        } else if (viewId == R.id.img_wxcircle) {
            shareCard(UmengShareHelpler.ShareType.WXCIRCLE);
        } else if (viewId == R.id.img_qq) {
            shareCard(UmengShareHelpler.ShareType.QQ);
        } else if (viewId == R.id.img_qqzone) {
            shareCard(UmengShareHelpler.ShareType.QQZONE);
        }

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate to suppress the default entry transition for this screen.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax_dialog_collect_card_share);
        //沉浸式状态条
        FullScreenUtils2.applyFullScreenLayout(getWindow(), false);
        // Field inherited from BaseActivity, set false here before the views are built.
        mNeedFinishFinishAnim = false;
        //初始化控件
        dialogShareLayout = findViewById(R.id.dialog_share_lay);
        shareCardLayout = findViewById(R.id.share_card);
        ViewUtils2.setBackgroundResourceSafely(dialogShareLayout, R.drawable.ax_bg_collect_card_share_card_root);
        ViewUtils2.setBackgroundResourceSafely(shareCardLayout, R.drawable.ax_bg_collect_card_share_card);
        closeImage = findViewById(R.id.close_img);
        cardImage = findViewById(R.id.img_card);
        downloadImage = findViewById(R.id.img_download);
        wxImage = findViewById(R.id.img_wx);
        wxCircleImage = findViewById(R.id.img_wxcircle);
        qqImage = findViewById(R.id.img_qq);
        qqZoneImage = findViewById(R.id.img_qqzone);

        ViewUtils2.setBackgroundResourceSafely(downloadImage, R.drawable.ax_ic_collect_card_share_download);
        ViewUtils2.setBackgroundResourceSafely(wxImage, R.drawable.ax_ic_collect_card_share_wx);
        ViewUtils2.setBackgroundResourceSafely(wxCircleImage, R.drawable.ax_ic_collect_card_share_wxcircle);
        ViewUtils2.setBackgroundResourceSafely(qqImage, R.drawable.ax_ic_collect_card_share_qq);
        ViewUtils2.setBackgroundResourceSafely(qqZoneImage, R.drawable.ax_ic_collect_card_share_qqzone);
        //给控件设置监听事件
        closeImage.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
        wxImage.setOnClickListener(this);
        wxCircleImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
        qqZoneImage.setOnClickListener(this);
        //设置动态卡片高度
        ViewGroup.LayoutParams params = shareCardLayout.getLayoutParams();
        // The card keeps a fixed aspect ratio tied to the screen height. For a 1920 px screen, the
        // height is 1920 / 1.493, about 1286.001, truncated to 1286. The width is 1286 / 1.914,
        // about 671.9, truncated to 671.
        params.height = (int)(OSUtils.getScreenHeight() / 1.493);
        params.width = (int)(params.height / 1.914);
        shareCardLayout.setLayoutParams(params);
        ViewGroup.LayoutParams imageParams = cardImage.getLayoutParams();
        // The image inside the card is sized the same way. For 1920 px, the height is 1920 /
        // 1.996, about 961.9, truncated to 961. The width is 961 / 1.710, about 561.99, truncated
        // to 561, which fits inside the 671 × 1286 card.
        imageParams.height = (int)(OSUtils.getScreenHeight() / 1.996);
        imageParams.width = (int)(imageParams.height / 1.710);
        cardImage.setLayoutParams(imageParams);
        loadCardInfo();
    }
}
