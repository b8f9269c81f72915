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

/** Reading a QR code from a picture picked in the album; asking the server what a scanned code is. */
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

    /** A scanned code is asked of the server: a known one gives its video, another the server's message. */
    @Test
    public void scannedCodeGivesItsVideoOrTheServersMessage() throws Exception {
        backend.BackendStandIn standIn = backend.BackendStandIn.start(new File("target/standin"));
        try {
            com.iflytek.elpmobile.ailearning.ThisApplicationLike.forceDelaySdks(
                    androidx.test.core.app.ApplicationProvider.getApplicationContext());
            java.util.concurrent.BlockingQueue<String> answers = new java.util.concurrent.LinkedBlockingQueue<>();
            com.iflytek.elpmobile.pocket.helper.ScanResultHandler handler = new com.iflytek.elpmobile.pocket.helper.ScanResultHandler(
                    androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                    com.iflytek.elpmobile.pocket.ui.model.LinkType.SHORT);
            handler.setListener(new com.iflytek.elpmobile.pocket.helper.ScanResultHandler.ScanResultListener() {
                @Override
                public void onVideoScanned(com.iflytek.elpmobile.pocket.ui.model.ScanResultInfo info) {
                    answers.add(info.getVideoUrl() + " " + info.getVideoDuration());
                }

                @Override
                public void onScanError(int errorCode, String errorMessage) {
                    answers.add(errorCode + " " + errorMessage);
                }
            });
            handler.queryScanResult("https://qr.classhub.example/v/1002");
            assertEquals("https://static.app.example/qrvideo/1002.mp4 240", next(answers));
            handler.queryScanResult("https://qr.classhub.example/v/9999");
            assertEquals("40004 二维码无效或已过期", next(answers));
        } finally {
            standIn.stop();
        }
    }

    private static String next(java.util.concurrent.BlockingQueue<String> answers) throws Exception {
        String answer = null;
        for (long end = System.currentTimeMillis() + 10_000; answer == null && System.currentTimeMillis() < end; ) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            answer = answers.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return answer;
    }

    @Test
    public void pictureWithoutQrCodeGivesNull() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).get();

        assertNull(activity.decodeQrFromUri(writePng(blank)));
    }
}
