/*
 * Hosts a camera QR scanner with a photo-album fallback. onCreate reads optional tip text and a
 * style number from the launch intent, builds the scanner view and restyles its buttons for that
 * style. It then hands the view to a CaptureManager, which runs live decoding and receives each
 * lifecycle and permission callback forwarded below. Flash buttons toggle the torch by reading
 * their "on"/"off" tags, which only the torch listener updates. Picking an image opens a content
 * chooser; the chosen image is downsampled, decoded as a QR code and returned under SCAN_RESULT,
 * then the activity finishes.
 */
package com.iflytek.app.zxcorelib.QRCode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import androidx.annotation.NonNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.iflytek.app.zxcorelib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class CaptureActivity extends Activity implements View.OnClickListener {

    /**
     * Created last in onCreate and used by every lifecycle override, so those overrides assume
     * onCreate completed.
     */
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;
    /**
     * Stays null when the intent has no tips extra and is passed to the status text as is.
     */
    private String tips;
    public static final String EXTRA_TIPS = "tips";
    public static final String EXTRA_SCAN_STYLE = "scan_style";
    private ImageView btnFlash,btnClose,btnAlbum;
    private TextView tvFlash;
    private ImageView imgFlash;
    /**
     * Request code for the image chooser; onActivityResult decodes only results that carry it.
     */
    private static final int REQUEST_PICK_IMAGE = 0x03E4; //打开本地相册的请求码
    /**
     * -1 means no style extra was given, so the layout's own button setup is kept.
     */
    private int scanStyle = -1;


    /**
     * Reads the image size first, then decodes with a sample size chosen so each side is at most
     * 1.4 times the target. Returns null when the URI is null, its scheme is neither content nor
     * file, or decoding fails.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri src,
                                              int dstWidth, int dstHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Fills only outWidth and outHeight, because no pixels are allocated while
        // inJustDecodeBounds is true.
        readImageBounds(context, src, options);

        // Grows scale by one until both sides fit, checking width first. For 2000x1500 with a
        // 500x500 target the limit is 700: widths 2000 and 1000 exceed it, and at scale 3 the
        // width of 666 and height of 500 both fit, so scale is 3. If the bounds could not be read,
        // the sizes never exceed the limit and scale stays 1.
        int scale = 1;
        for(int i = 0;i < Integer.MAX_VALUE;i ++){
            // The second test implies the first, so a side counts as too large only above dstWidth
            // * 1.4.
            if(options.outWidth / scale > dstWidth && options.outWidth / scale > dstWidth * 1.4){
                scale ++;
                continue;
            }
            if(options.outHeight / scale > dstHeight && options.outHeight / scale > dstHeight * 1.4){
                //图片高度还是大于要求 继续增加缩放比
                scale ++;
                continue;
            }
            break;
        }

        // BitmapFactory rounds the sample size down to a power of two, so a scale of 3 decodes at
        // half size.
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of four, and colour depth does not matter for a
        // luminance decode.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap unconstrainedBitmap = null;
        try {
            unconstrainedBitmap = openBitmapFromUri(context, src, options);
        }catch (Throwable tr){
            tr.printStackTrace();
        }
        return unconstrainedBitmap;
    }
    /**
     * Replies with RESULT_OK whether or not a code was found. On failure, SCAN_RESULT holds a
     * fixed error message instead of decoded text, so callers must tell the two cases apart by the
     * text.
     */
    private void decodeImageFromIntent(Intent intent){

        final Uri uri = intent.getData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Result result =   decodeQrFromUri(uri);
                Intent in = new Intent();
                Bundle bundle = new Bundle();
                if(result != null){
                    bundle.putString("SCAN_RESULT",result.getText());
                }else{
                    bundle.putString("SCAN_RESULT","识别错误");
                }

                in.putExtras(bundle);
                setResult(RESULT_OK,in);
                // The activity closes after every album decode, successful or not.
                finish();

            }
        });
    }


    /**
     * Opens the URI through the ContentResolver and decodes it with the given options; the finally
     * block closes the stream whenever it was opened. Any failure yields null.
     */
    private  static Bitmap openBitmapFromUri(Context context,Uri src,
                                        BitmapFactory.Options options)  {

        if(null == src){
            return null;
        }
        InputStream inStream = null;
        String scheme = src.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
           try{
                inStream = context.getContentResolver().openInputStream(src);
               return BitmapFactory.decodeStream(inStream, null, options);
            }catch(Exception e){
                String msg = "Unable to open content: " + src;
            }finally {
                if(inStream != null){
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        String msg = "Unable to close content: " + src;
                    }
                }
           }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            String msg = "Unable to close content: " + src;
        }else{
            String msg = "Unable to close content: " + src;
        }
        return null;

    }
    /**
     * Uses the same opening rules as openBitmapFromUri but discards the result. With
     * inJustDecodeBounds set, the call only writes the image size into options. On an unsupported
     * scheme or an open failure, the options keep their defaults.
     */
    private static void readImageBounds(Context context,Uri src,
                                        BitmapFactory.Options options)  {
        if(null == src){
            return;
        }
        InputStream inStream = null;
        String scheme = src.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try{
                inStream = context.getContentResolver().openInputStream(src);
                BitmapFactory.decodeStream(inStream, null, options);
            }catch(Exception e){
                String msg = "Unable to open content: " + src;
            }finally {
                if(inStream != null){
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        String msg = "Unable to close content: " + src;
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            String msg = "Unable to close content: " + src;
        }else{
            String msg = "Unable to close content: " + src;
        }
    }
    /**
     * Override to use a different layout.
     *
     * @return the DecoratedBarcodeView
     */
    protected DecoratedBarcodeView createBarcodeView() {
        // The layout must contain zxing_barcode_scanner as a DecoratedBarcodeView; onCreate also
        // casts it to CompoundBarcodeView when a style is set.
        setContentView(R.layout.zxing_capture);
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }

    /**
     * 图片中解析二维码
     * @param uri 相册
     */
    public Result decodeQrFromUri(Uri uri){

        Result result = null;

        if (uri == null) {
            return null;
        }

        // The UTF8 hint tells the reader which character set to use for byte-mode text.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

        // Downsampling to about 500 px per side keeps the pixel array small. A 4000x3000 photo
        // gets scale 6, which rounds down to 4, giving 1000x750.
        Bitmap src = decodeSampledBitmap(this, uri,
                500, 500);
        BinaryBitmap bitmap  =null;
        if(null != src){
            // getPixels writes one ARGB int per pixel, row by row, which is the layout
            // RGBLuminanceSource expects.
            int[] pixels = new int[src.getWidth() * src.getHeight()];
            src.getPixels(pixels,0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(src.getWidth(), src.getHeight(),pixels);
            // HybridBinarizer turns luminance into black and white using local thresholds.
            bitmap  = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));
        }

        if (bitmap != null) {
            // QRCodeReader recognizes only QR codes, not other barcode formats.
            QRCodeReader reader = new QRCodeReader();
            // Not-found, checksum, format and all other exceptions are swallowed, leaving result
            // null.
            try {
                result = reader.decode(bitmap, hints);
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, and the activity stays open.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) { //如果是从相册选图的话就会返回这个请求码
                decodeImageFromIntent(data);
            }
        }
       super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each flash view toggles the torch based on its own tag. Every flash view needs a tag
        // before its first click, because getTag() is dereferenced.
        if(v.getId() == R.id.btn_close){
            finish();
        }else if(v.getId() == R.id.btn_flash){
            if(btnFlash.getTag().equals("off")){
                barcodeView.setTorchOn();
            }else{
                barcodeView.setTorchOff();
            }


        }
        else if(v.getId() == R.id.tv_flash) {

            if(tvFlash.getTag().equals("off")){
                barcodeView.setTorchOn();
            }else{
                barcodeView.setTorchOff();
            }

        }else if(v.getId() == R.id.btn_album) {
            // Accepts any image type through the system chooser; the pick comes back to
            // onActivityResult.
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); //"android.intent.action.GET_CONTENT"
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent,REQUEST_PICK_IMAGE);//发送一个请求
        }else if(v.getId() == R.id.img_flash){
            if(imgFlash.getTag().equals("off")){
                barcodeView.setTorchOn();
            }else{
                barcodeView.setTorchOff();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are optional; a style value that matches no style is mapped later by
        // ScanStyle.getTypeByValue.
        if(getIntent() != null){
            if(getIntent().hasExtra(EXTRA_TIPS)){
                tips = getIntent().getStringExtra(EXTRA_TIPS) ;
            }
            if(getIntent().hasExtra(EXTRA_SCAN_STYLE)){
                scanStyle = getIntent().getIntExtra(EXTRA_SCAN_STYLE,-1) ;
            }
        }

        barcodeView = createBarcodeView();
        barcodeView.setStatusText(tips);
        btnFlash = findViewById(R.id.btn_flash);
        btnClose = findViewById(R.id.btn_close);
        btnAlbum = findViewById(R.id.btn_album);
        imgFlash = findViewById(R.id.img_flash);
        tvFlash = findViewById(R.id.tv_flash);
        btnFlash.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        tvFlash.setOnClickListener(this);
        imgFlash.setOnClickListener(this);

        //设置二维码扫描样式
        if(scanStyle != -1){
            ((CompoundBarcodeView) barcodeView).setScanStyle(ScanStyle.getTypeByValue(scanStyle));
            // WHITE_BORDER keeps only the text flash toggle and swaps the close icon. SCAN_BAR
            // keeps only the icon flash toggle and resizes the close button to sw_px48. NO_BORDER,
            // and any unknown value mapped to it, only hides the laser.
            if(ScanStyle.getTypeByValue(scanStyle) == ScanStyle.WHITE_BORDER){
                btnFlash.setVisibility(View.GONE);
                btnAlbum.setVisibility(View.GONE);
                imgFlash.setVisibility(View.GONE);
                tvFlash.setVisibility(View.VISIBLE);
                btnClose.setImageResource(R.drawable.core_icon_close_qr_new);
            }else if(ScanStyle.getTypeByValue(scanStyle) == ScanStyle.SCAN_BAR){
                btnFlash.setVisibility(View.GONE);
                btnAlbum.setVisibility(View.GONE);
                tvFlash.setVisibility(View.GONE);
                imgFlash.setVisibility(View.VISIBLE);
                // The cast requires btnClose to sit directly in a FrameLayout.
                FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) btnClose.getLayoutParams();
                params.width = getResources().getDimensionPixelSize(R.dimen.sw_px48);
                params.height =getResources().getDimensionPixelSize(R.dimen.sw_px48);
                btnClose.setLayoutParams(params);
                btnClose.setImageResource(R.drawable.ic_zxing_scan_back);
            }
        }


        // The manager is created after barcodeView exists and after the style is applied.
        captureManager = new CaptureManager(this, barcodeView);
        // The intent configures the CaptureManager first; decode then starts scanning for a
        // result.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        // Only this listener changes the flash views' tags, icons and text, so onClick acts on the
        // torch state it last reported.
        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                btnFlash.setBackground(getResources().getDrawable(R.drawable.core_icon_flash_on));
                btnFlash.setTag("on");
                imgFlash.setBackground(getResources().getDrawable(R.drawable.core_icon_flash_on));
                imgFlash.setTag("on");
                tvFlash.setTag("on");
                tvFlash.setText("轻触关闭");
                tvFlash.setTextColor(getResources().getColor(R.color.color_orange_ff9b16));
                Drawable topDrawable = getResources().getDrawable(R.drawable.ic_flash_on);
                tvFlash.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            }

            @Override
            public void onTorchOff() {

                btnFlash.setBackground(getResources().getDrawable(R.drawable.core_icon_flash_off));
                btnFlash.setTag("off");
                imgFlash.setBackground(getResources().getDrawable(R.drawable.core_icon_flash_off));
                imgFlash.setTag("off");
                tvFlash.setTag("off");
                tvFlash.setText("轻触照亮");
                tvFlash.setTextColor(getResources().getColor(R.color.white));
                Drawable topDrawable = getResources().getDrawable(R.drawable.ic_flash_off);
                tvFlash.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CaptureManager is released after the activity's own teardown.
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first; keys it does not handle fall through to the
        // default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so CaptureManager can act on its own camera permission request.
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera's start and stop follow onResume and onPause through CaptureManager.
        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves CaptureManager state, which initializeFromIntent reads back from
        // savedInstanceState.
        captureManager.onSaveInstanceState(outState);
    }
}
