/*
 * Java front end to a native image library built on OpenCV. Most public methods copy a Bitmap into
 * an RGBA Mat with Utils.bitmapToMat and pass the Mat's native address to one native routine. They
 * then copy the resulting Mat into a newly created Bitmap sized from that Mat. applyColorMask
 * writes back into its dst argument, toNv and bitmapToNv return encoded bytes, and drawRuler draws
 * into a native-built ruler image. The static initializer loads both libraries and runs nInit
 * once, before any method can run. Several methods recycle their input bitmap, so callers must use
 * only the returned one.
 */
package com.landarix.printkit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

/**
 * 图片算法库（native 实现）
 */
public class XNvUtil {

    static {
        // If either library fails to load, the load error escapes class initialization and the
        // class cannot be used. nInit is only reached after both libraries have loaded.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("XNv");
        nInit();
    }

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_FOUR = 4;

    public static byte[] toNv(Bitmap bimap, int bx0, int by0, int width, int height, boolean resize, int mode) {
        // Same as bitmapToNv with lzf fixed to false.
        return bitmapToNv(bimap, bx0, by0, width, height, resize, false, mode);
    }

    public static byte[] bitmapToNv(Bitmap bitmap, int bx0, int by0, int width, int height, boolean resize,
                                    boolean lzf, int mode) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        // The start point (bx0, by0), output size, resize, lzf and mode all go straight to the
        // native encoder, which builds and returns the byte buffer.
        byte[] buf = nMat2Nv(src.nativeObj, bx0, by0, width, height, resize, lzf, mode);
        return buf;
    }

    /**
     * 用 src 对 dst 做颜色遮罩，结果写回 dst
     */
    public static void applyColorMask(Bitmap src, Bitmap dst, int mode) {
        Mat srcmat = new Mat();
        Utils.bitmapToMat(src, srcmat);
        Mat dstmat = new Mat();
        Utils.bitmapToMat(dst, dstmat);
        // The native call changes dstmat in place, and matToBitmap copies it back, so the caller's
        // dst bitmap is overwritten rather than replaced.
        nColorMask(srcmat.nativeObj, dstmat.nativeObj, mode);
        Utils.matToBitmap(dstmat, dst);
    }

    /**
     * 调整对比度和亮度，两者都为 0 时返回 null
     */
    public static Bitmap adjustContrastAndBrightness(Bitmap src, int mSrc, int mDst) {
        if (mSrc == 0 && mDst == 0)
            return null;
        Mat mat = new Mat();
        Utils.bitmapToMat(src, mat);
        nConstrastAndBrightness(mat.nativeObj, mSrc, mDst);
        // The bitmap is sized from the Mat because matToBitmap needs matching dimensions.
        Bitmap dst = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(mat, dst);
        return dst;
    }

    /**
     * Floyd-Steinberg 抖动，返回 ARGB_8888 位图
     */
    public static Bitmap floydSteinbergDither(Bitmap bitmap) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        Mat dst = new Mat();
        // dst starts empty and is filled and sized by the native routine. The output bitmap is
        // then created from its columns and rows.
        nFloydSteinbergFromIOS(src.nativeObj, dst.nativeObj);
        Bitmap bmp = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, bmp);
        return bmp;
    }

    /**
     * 绘制尺子，并把 bitmap 水平居中绘入尺子图上方
     */
    public static Bitmap drawRuler(Bitmap bitmap, int qrcodeWidth, int rulerWidthUnits, float scalex) {
        Mat qrMat = new Mat();
        int width = qrcodeWidth;
        // Height is computed with float division. For example, rulerWidthUnits 25 and scalex 0.1
        // give (25 + 5) / 0.1 = 300 rows, while the width is qrcodeWidth as given.
        int height = (int) ((rulerWidthUnits + 5) / scalex);
        Size size = new Size(width, height);
        // nGetRuler draws onto this white three-channel canvas, and qrMat is passed to it empty.
        Mat dst = new Mat(size, CvType.CV_8UC3, new Scalar(255, 255, 255));
        nGetRuler(qrMat.nativeObj, dst.nativeObj, rulerWidthUnits, scalex);
        Bitmap rulerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, rulerBitmap);

        //绘制图片
        float drawWidth = (int) (2 / scalex);
        Rect rect = new Rect();//目标位图绘制区域
        // Puts a drawWidth-wide box so its midpoint is at half of dst.width(). For example, 200 and 6
        // give left 97 and right 103.
        rect.left = (int) (dst.width() / 2.0F - drawWidth / 2.0F);
        rect.right = (int) (rect.left + drawWidth);
        // The top margin is 6 / scalex, for example 60 at scalex 0.1. The bottom keeps the source
        // aspect ratio, so a 100×50 bitmap drawn 20 wide gets 10 rows.
        rect.top = (int) (6 / scalex);
        rect.bottom = rect.top + (int) (bitmap.getHeight() * drawWidth / bitmap.getWidth());//按比例得出的位图高度
        Canvas canvas = new Canvas(rulerBitmap);
        // A null source rectangle draws the whole bitmap scaled into rect.
        canvas.drawBitmap(bitmap, null, rect, new Paint());
        return rulerBitmap;
    }

    /**
     * Bitmap -> Bitmap
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal, Bitmap.Config config, boolean isRecycle) {
        Mat src = new Mat();
        Utils.bitmapToMat(bmpOriginal, src);
        // Recycling happens only after the pixels are copied into src, and the grey conversion
        // then works on the Mat in place. The caller must not reuse bmpOriginal when isRecycle is
        // true.
        if (isRecycle)
            bmpOriginal.recycle();
        nGrey(src.nativeObj);
        Bitmap dst = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), config);
        Utils.matToBitmap(src, dst);
        return dst;
    }

    /**
     * Bitmap -> Bitmap
     */
    public static Bitmap toLineArt(Bitmap bmpOriginal) {
        Mat src = new Mat();
        Utils.bitmapToMat(bmpOriginal, src);
        Mat dst = new Mat();
        nLine(src.nativeObj, dst.nativeObj);
        Bitmap bmp = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dst, bmp);
        return bmp;
    }

    /**
     * 反色
     */
    public static Bitmap invert(Bitmap bitmap) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        // The inversion runs in place on src, so the output keeps the input's width and height.
        nNegative(src.nativeObj);
        Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(src, dst);
        return dst;
    }

    /**
     * 怀旧
     */
    public static Bitmap applyNostalgia(Bitmap bitmap) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        nNostalgia(src.nativeObj);
        Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(src, dst);
        return dst;
    }

    /**
     * 缩放至目标宽度
     *
     * @param bitmap
     * @param width  目标宽度
     * @return
     */
    public static Bitmap resize(Bitmap bitmap, int width) {
        // Delegates to resizeX with isExceed false, so the input bitmap is recycled here too.
        return resizeX(bitmap, width, false);
    }

    public static Bitmap resizeMax(Bitmap bmpOriginal, int width, int height) {
        Mat src = new Mat();
        Utils.bitmapToMat(bmpOriginal, src);
        // The input is recycled unconditionally, and the output size comes from whatever
        // dimensions nResizeMax gives dst.
        bmpOriginal.recycle();
        Mat dst = new Mat();
        nResizeMax(src.nativeObj, dst.nativeObj, width, height);
        Bitmap bmp = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dst, bmp);
        return bmp;
    }

    public static Bitmap resizeX(Bitmap bmpOriginal, int width, Boolean isExceed) {
        Mat src = new Mat();
        // isExceed becomes the unPremultiplyAlpha flag of OpenCV's Utils.bitmapToMat. Because it
        // is a Boolean, passing null throws when it is unboxed.
        Utils.bitmapToMat(bmpOriginal, src, isExceed);
        bmpOriginal.recycle();
        Mat dst = new Mat();
        // Only a target width is passed, and the result bitmap is sized from the rows and columns
        // the native resize produced.
        nResizex(src.nativeObj, dst.nativeObj, width);
        Bitmap bmp = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dst, bmp);
        return bmp;
    }

    public static Bitmap resizeAndRotate(Bitmap bmpOriginal, int nSrc, int nDst) {
        Mat src = new Mat();
        Utils.bitmapToMat(bmpOriginal, src);
        bmpOriginal.recycle();
        Mat dst = new Mat();
        nResizeAndRotate(src.nativeObj, dst.nativeObj, nSrc, nDst);
        Bitmap bmp = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(dst, bmp);
        return bmp;
    }

    /**
     * 旋转，nType 为 0 时原样返回
     */
    public static Bitmap rotate(Bitmap src, int nType) {
        return rotate(src, nType, Bitmap.Config.RGB_565);
    }

    public static Bitmap rotate(Bitmap src, int nType, Bitmap.Config config) {
        // nType 0 returns the same object without recycling it, while any other value recycles
        // src. Callers must therefore compare the result with src before reusing either.
        if (nType == 0) {
            return src;
        }
        Mat matlog = new Mat();
        Utils.bitmapToMat(src, matlog);
        src.recycle();
        Mat matDst = new Mat();
        nRotate(matlog.nativeObj, matDst.nativeObj, nType);
        Bitmap dst = Bitmap.createBitmap(matDst.width(), matDst.height(), config);
        Utils.matToBitmap(matDst, dst);
        return dst;
    }

    public static Bitmap sauvolaBinarize(Bitmap src, boolean isCompress) {
        Mat mat = new Mat();
        Utils.bitmapToMat(src, mat);
        // isCompress only decides whether src is recycled. The binarized result is always a new
        // ARGB_8888 bitmap.
        if (isCompress)
            src.recycle();
        Mat dst = new Mat();
        nSauvola(mat.nativeObj, dst.nativeObj);
        Bitmap bmp = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, bmp);
        return bmp;
    }

    /**
     * 素描图
     *
     * @param bitmap
     * @return
     */
    public static Bitmap sketch(Bitmap bitmap) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        nSketch(src.nativeObj);
        Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(src, dst);
        return dst;
    }

    public static Bitmap threshold(Bitmap bitmap, boolean isCompress) {
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        // isCompress only decides whether the input is recycled. The threshold runs in place on
        // the Mat, and the RGB_565 result is sized from it.
        if (isCompress)
            bitmap.recycle();
        nThreshold(src.nativeObj);
        Bitmap dst = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(src, dst);
        return dst;
    }

    /*native function*/
    private static native void nInit();

    private static native void nColorMask(long log, long mat, int mode);

    private static native void nConstrastAndBrightness(long matAddr, int contrast, int brightness);

    private static native void nFloydSteinbergFromIOS(long srcAddr, long dstAddr);

    /**
     * Draws into the Mat at dstAddr, which the Java caller allocates at the expected size
     * beforehand.
     */
    private static native void nGetRuler(long srcAddr, long dstAddr, int rulerWidthUnits, float scale);

    private static native void nSauvola(long srcAddr, long dstAddr);

    private static native void nResizeAndRotate(long srcAddr, long dstAddr, int nSrc, int nDst);

    private static native void nResizeMax(long srcAddr, long dstAddr, int width, int height);

    private static native void nResizex(long srcAddr, long dstAddr, int width);

    private static native void nRotate(long srcAddr, long dstAddr, int type);

    private static native void nLine(long srcAddr, long dstAddr);

    private static native void nNegative(long matAddr);

    private static native void nGrey(long matAddr);

    private static native void nNostalgia(long matAddr);

    private static native void nSketch(long matAddr);

    private static native void nThreshold(long matAddr);

    /**
     * @param matAddr 矩阵
     * @param x       水平起始点
     * @param y       垂直起始点
     * @param width   输出图片的宽
     * @param height  输出图片的高
     * @param resize  是否resize
     * @return
     */
    private static native byte[] nMat2Nv(long matAddr, int x, int y, int width, int height, boolean resize, boolean lzf, int mode);

}
