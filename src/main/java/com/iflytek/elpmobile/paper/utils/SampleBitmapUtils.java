/*
 * Decodes a raw resource into a downsampled RGB_565 bitmap and writes bitmaps to disk as JPEG. The
 * resource is read fully into a byte array once, so it can be decoded twice: a bounds-only pass
 * that feeds computeInSampleSize, then the real decode. saveBitmap replaces any existing file at
 * the path.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SampleBitmapUtils {
	
	public static class DecodeSampledBitmapException extends Exception {
		DecodeSampledBitmapException(String detailMessage) {
			super(detailMessage);
		}
	}
	
	private static final String TAG = "SampleBitmapUtils";
	
	/**
	 * Returns the largest power of two that keeps both halved dimensions above the requested size;
	 * e.g. 4000x3000 with 500x500 requested: 2000/1 and 1500/1 pass, giving 2, then 1000 and 750
	 * pass, giving 4, then 375 is not above 500, so it returns 4 and the decode is 1000x750.
	 */
	private static int computeInSampleSize(BitmapFactory.Options options,
			                               int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
	    final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight/inSampleSize) > reqHeight
                  && (halfWidth/inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
	public static Bitmap decodeSampledBitmap(Context cxt, int resId, int width, int height)
		throws DecodeSampledBitmapException {
		InputStream in;
		try {
			in = cxt.getResources().openRawResource(resId);
			byte[] data = readStreamToBytes(in);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are allocated.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = computeInSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			// RGB_565 uses two bytes per pixel and drops alpha.
			options.inPreferredConfig  = Bitmap.Config.RGB_565;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			// Any failure, including a missing resource, is wrapped without its cause.
			throw new DecodeSampledBitmapException("Exception occurred when decodeByteArray.");
		}
	}
	private static byte[] readStreamToBytes(InputStream in) throws Exception {
		byte[] buffer=new byte[1024];
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until read returns -1, then closes both streams.
		while(true){
            int rc=in.read(buffer);
            if(rc==-1)
                break;
            out.write(buffer,0,rc);
        }
        byte[] outByte=out.toByteArray();
        out.close();
        in.close();
        return outByte;
	}
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		if (bitmap == null || filePath == null) {
			return false;
		}
		try {
			File file = new File(filePath);
			// If an existing file cannot be deleted the save gives up rather than writing over it.
			if (file.exists() && !file.delete()) {
				return false;
			}
			if (file.createNewFile()) {
				BufferedOutputStream out =
						new BufferedOutputStream(new FileOutputStream(file));
				try {
					// Quality 100 is the highest JPEG quality setting.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					out.close();
				}
		        return true;
			}
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
