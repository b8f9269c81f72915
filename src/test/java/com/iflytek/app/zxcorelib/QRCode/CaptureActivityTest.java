package com.iflytek.app.zxcorelib.QRCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Reading a QR code from a picture picked in the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Uri writePng(Bitmap bitmap) throws Exception {
        File file = tmp.newFile("pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void decodesQrCodeFromPickedImage() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("class:8031", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).get();

        assertEquals("class:8031", activity.decodeQrFromUri(writePng(bitmap)).getText());
    }

    @Test
    public void pictureWithoutQrCodeGivesNull() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).get();

        assertNull(activity.decodeQrFromUri(writePng(blank)));
    }
}
