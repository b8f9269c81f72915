/*
 * Turns an image file or stream into a Bitmap whose shorter side is at most a given size,
 * optionally turned upright by its EXIF orientation, and also resolves file paths from URIs and
 * saves bitmaps as JPEG. decodeFile reads the rotation first, then passes an open stream to
 * decodeScaledBitmap. That method buffers the stream with readStreamBytes, measures it with a
 * bounds-only decode and picks a power-of-two sample size. It then decodes and applies rotation
 * and final scaling in one matrix pass. Failures are printed and returned as null, false or 0
 * rather than thrown.
 */
package com.iflytek.elpmobile.study.errorbook.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils2 {
    /**
     * Doubles the sample size while both halved sides stay above the box, so the sampled image
     * never ends up smaller than width by height. Example: 4000x3000 with box 1333x1000 gives
     * 1500>1000 and 2000>1333, so 2; then 750 is not above 1000, so it stops at 2 and decodes
     * 2000x1500.
     */
    private static int computeInSampleSize(BitmapFactory.Options options,int width,int height)
    {
        int inSampleSize = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        if(h > height || w > width)
        {
            while(h/2/inSampleSize > height && w/2/inSampleSize > width)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null for a null or undecodable stream. The stream is closed only when needClose is
     * true; otherwise the caller still owns it.
     */
    public static Bitmap decodeScaledBitmap(InputStream inputStream,int dimension,int rotation,boolean needClose)
    {
        if(inputStream == null) { return null; }
        Bitmap bitmap = null;
        Matrix matrix = null;
        try
        {
            byte[] imgBytes = ImageUtils2.readStreamBytes(inputStream);
            if(imgBytes == null) { return null; }
            // 获取图片的实际大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
            // The box keeps the source aspect ratio with its shorter side equal to dimension: for
            // 4000x3000 and dimension 1000, w becomes (int)(1000*1.333)=1333 and h stays 1000.
            int w = dimension;
            int h = dimension;
            if(options.outWidth > options.outHeight)
            {
                w = (int)(dimension * (options.outWidth * 1.0f / options.outHeight));
            }
            else
            {
                h = (int)(dimension * (options.outHeight * 1.0f / options.outWidth));
            }
            options.inSampleSize = ImageUtils2.computeInSampleSize(options, w, h);
            options.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel and no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            Bitmap b = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
            bitmap = b;
            // Sampling only reaches powers of two, so the exact fit happens here: minSide 1500
            // exceeds 1000, and scale 0.667 turns 2000x1500 into about 1333x1000.
            int minSide = Math.min(b.getWidth(), b.getHeight());
            if(rotation != 0)
            {
                matrix = new Matrix();
                matrix.postRotate(rotation);
            }
            if(minSide > dimension)
            {
                if(matrix == null)
                {
                    matrix = new Matrix();
                }
                float scale = dimension*1.0f/minSide;
                matrix.postScale(scale, scale);
            }
            if(matrix != null)
            {
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                bitmap = b;
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            if(needClose && inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Rotation is read from the path before the stream is opened. A file that cannot be opened
     * gives null, and decodeScaledBitmap closes the stream.
     */
    public static Bitmap decodeFile(String imgPath,int dimension,boolean needRotation)
    {
        try
        {
            int rotation = 0;
            if(needRotation)
            {
                rotation = ImageUtils2.readExifRotation(imgPath);
            }

            FileInputStream input = new FileInputStream(new File(imgPath));
            return ImageUtils2.decodeScaledBitmap(input, dimension, rotation, true);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the rest of the stream into memory in 8 KB chunks and does not close it. An error
     * discards the partial data and returns null.
     */
    public static byte[] readStreamBytes(InputStream input)
    {
        if(input == null) { return null; }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while((len = input.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * No scheme and file scheme take the URI path directly. Content URIs read the MediaStore DATA
     * column of the first row. Other schemes, no rows or a missing column give null.
     */
    public static String getFilePathFromUri(Context context,Uri uri)
    {
        if(uri == null)
        {
            return null;
        }
        String scheme = uri.getScheme();
        String filePath = null;
        if(scheme == null)
        {
            filePath = uri.getPath();
        }
        else if("file".equals(scheme))
        {
            filePath = uri.getPath();
        }
        else if("content".equals(scheme))
        {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if(cursor != null)
            {
                if(cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if(index > -1)
                    {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }


    /**
     * Only the three rotate orientations map to degrees. A missing tag defaults to 1, and that
     * value, any other value or a read error all give 0.
     */
    public static int readExifRotation(String filePath)
    {
        if(filePath == null)
        {
            return 0;
        }
        int rotation = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,1);
            switch(orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Saves as JPEG at quality 100, replacing any existing file and creating missing parent
     * folders. Returns false for null arguments, a file that cannot be deleted or created, or an
     * I/O error.
     */
    public static boolean saveBitmap(Bitmap bitmap,String outFilePath)
    {
        if(bitmap == null) { return false; }
        if(outFilePath == null) { return false; }
        File outFile = null;
        try
        {
            outFile = new File(outFilePath);
            File dir = outFile.getParentFile();
            if(dir != null && !dir.exists())
            {
                dir.mkdirs();
            }
            if(outFile.exists() && !outFile.delete())
            {
                return false;
            }
            if(outFile.createNewFile())
            {
                BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(outFile));
                try
                {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                }
                finally
                {
                    // The file is released even if flush throws, and that IOException then yields
                    // false.
                    outStream.close();
                }
                return true;
            }
            else
            {
                return false;
            }
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
