/*
 * Decodes, downsizes, rotates and saves bitmaps. Byte arrays are decoded as RGB_565, scaled to the
 * screen width from KDKTManager when they are wider, then re-encoded as quality-50 JPEG and
 * decoded again. The save methods copy the input, rotate it by the complement of the given angle,
 * and write a JPEG either to the app's external pictures directory or to a given path. They then
 * start notifyScan, which polls KDKTIMManager's saveFileDone() on the UI thread using the shared
 * static count.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

public class BitmapUtils {

	/**
	 * bytes转化bitmap
	 */
	public static Bitmap Bytes2Bimap(byte[] b) {
		// An empty array yields null. Otherwise the decoded bitmap goes through convertBitMap,
		// which scales and re-encodes it.
		if (b.length != 0) {
			return convertBitMap(byteToBitmap(b));
		} else {
			return null;
		}
	}

	public static Bitmap byteToBitmap(byte[] data) {
		Bitmap bitmap = null;
		BitmapFactory.Options og = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops alpha.
		og.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream isBm = new ByteArrayInputStream(data);
		// decodeStream returns null for data it cannot decode, so callers must handle a null
		// result.
		bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(isBm, null, og)).get();

		try {
			isBm.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 压缩图像到50%
	 */
	private static Bitmap compressBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Re-encoding at JPEG quality 50 and decoding again trades image quality for a
				// smaller RGB_565 bitmap. On OutOfMemoryError the input bitmap is returned
				// unchanged.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				byte[] bytes = baos.toByteArray();
				try {
					bitmap = byteToBitmap(bytes);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 处理图片bitmap
	 */
	private static Bitmap convertBitMap(Bitmap bitmap) {
		if (bitmap != null) {
			int screenWidth = KDKTManager.getInstance().mScreenWidth;
			int imgWidth = bitmap.getWidth();
			boolean IF_ADABETER = (imgWidth > screenWidth) ? true : false;
			if (IF_ADABETER) {
				try {
					// Width is set to the screen width and height keeps the aspect ratio. For
					// example, 2000x1500 on a 1080-wide screen gives 1080x(1500*1080/2000) =
					// 1080x810.
					bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, bitmap.getHeight() * screenWidth / bitmap.getWidth(), true);
					bitmap = compressBitmap(bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					// If scaling runs out of memory, the unscaled bitmap is still compressed.
					bitmap = compressBitmap(bitmap);
				}
			} else {
				try {
					bitmap = compressBitmap(bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			String sflash = exifInterface.getAttribute(ExifInterface.TAG_FLASH);
			String sdate = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
			// Only the three rotation values map to degrees. Any other orientation, including
			// mirrored ones, and a file that ExifInterface cannot read, yields 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 判断文件是否丢失或被清理
	 */
	public static boolean isEmptyFile(String path) {
		File file = new File(path);
		// True means the file exists and has at least one byte.
		if (file.exists() && file.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Retry counter shared by every notifyScan chain. The save methods reset it to 0 before
	 * starting one.
	 */
	private static volatile int count = 0;

	private static void notifyScan() {

		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!KDKTIMManager.getInstance().saveFileDone()) {
					// While saveFileDone() is false, a one-shot Timer re-runs notifyScan after 100
					// ms, at most 100 times per reset of count, so polling stops after about 10
					// seconds. Each timer cancels itself so its thread ends.
					if (count < 100) {
						count++;
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								timer.cancel();
								notifyScan();
							}
						}, 100);
					}
				}
			}
		});
	}

	/**
	 * 旋转
	 */
	public static Bitmap rotateBitmap(Bitmap b, float degrees) {
		if (b == null) {
			return null;
		}
		int w = b.getWidth();
		int h = b.getHeight();
		Matrix m = new Matrix();
		m.setRotate(degrees);
		Bitmap bb = Bitmap.createBitmap(b, 0, 0, w, h, m, false);
		// For a 0 degree rotation of an immutable bitmap, createBitmap can return the source
		// itself. It must not be recycled in that case, or the returned bitmap would be unusable.
		if (bb.equals(b)) {
			return bb;
		}
		b.recycle();
		return bb;
	}

	public static void savePic(Context context, byte[] data) {
		File filename = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ori.jpg");

		FileOutputStream os = null;
		try {
			// Writes the raw bytes to ori.jpg, replacing earlier content. A write failure is
			// silently ignored.
			os = new FileOutputStream(filename);
			os.write(data);
			os.close();
		} catch (IOException e) {
			String message = "Cannot write to " + filename;
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (IOException e) {
					// Unable to close so it will close on its own
				}
			}
		}
	}

	public static void savePic(final Context context, String base64Img) {
		ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
			@Override
			public String doInBackground() throws Throwable {
				// Runs on an I/O thread. ImageUtils.save with the recycle flag set recycles the
				// decoded bitmap after writing picture.jpg, and onSuccess logs only when no
				// exception was thrown.
				byte[] bytes = Base64.decode(base64Img, Base64.DEFAULT);
				Bitmap original = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				ImageUtils.save(original, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picture.jpg", Bitmap.CompressFormat.JPEG, true);
				return null;
			}

			@Override
			public void onSuccess(String result) {
				KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIPRACTISE.type, "方向矫正图片保存成功");
			}
		});
	}

	public static String savePic(Context context, Bitmap original, int result) {

		if (original == null) {
			return "";
		}
		// Copying to an immutable ARGB_8888 bitmap keeps the caller's bitmap alive, since
		// rotateBitmap recycles its input. A result of 90 rotates by 270, undoing that rotation,
		// while 0 stays 0.
		original = rotateBitmap(original.copy(Bitmap.Config.ARGB_8888, false), result == 0 ? result : 360 - result);
		if (original == null) {
			notifyScan();
			return "";
		}
		File filename = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"picture.jpg");
		if (filename.exists()) {
			filename.delete();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(filename);
			original.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			// count is reset before notifyScan on both the success and the failure path, so each
			// save starts a fresh polling window of up to 100 checks.
			count = 0;
			notifyScan();
		} catch (Exception e) {
			count = 0;
			notifyScan();
			e.printStackTrace();
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The path is returned even when writing failed.
		return filename.getAbsolutePath();
	}

	public static void savePic(Context context, Bitmap original, int result, String docSavePath) {
		if (original == null) {
			return;
		}
		// Same copy-and-rotate as the path-returning overload, but the JPEG goes to docSavePath,
		// replacing any existing file, and nothing is returned.
		original = rotateBitmap(original.copy(Bitmap.Config.ARGB_8888, false), result == 0 ? result : 360 - result);
		if (original == null) {
			notifyScan();
			return;
		}
		File filename = new File(docSavePath);
		if (filename.exists()) {
			filename.delete();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(filename);
			original.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			count = 0;
			notifyScan();
		} catch (Exception e) {
			count = 0;
			notifyScan();
			e.printStackTrace();
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
