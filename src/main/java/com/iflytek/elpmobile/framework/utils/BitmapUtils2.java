/*
 * Static helpers that decode images from files, resources, streams, byte arrays and Base64 text,
 * resize, crop, rotate or circle-mask them, and write them out as JPEG files or byte arrays. Most
 * file loaders work in two passes: getImageBounds reads only the dimensions, a sample size is
 * chosen from them, then the file is decoded in RGB_565 and resized. The compression paths decode,
 * shrink, turn the pixels by the EXIF orientation from readExifRotation and write through
 * saveBitmap. The static maxWidth and maxHeight fields are shared process-wide state: the setters
 * change them and decodeByteArrayScaled multiplies them into a pixel budget.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片处理类
 */
public class BitmapUtils2 {
	/**
	 * Used only by the log line in calculateInSampleSize.
	 */
	private static final String TAG = BitmapUtils2.class.getSimpleName();
	/** *  默认的最小尺寸 */
	public static final int DEFAULT_SIZE = 128;
	/**
	 * Together with maxHeight this forms the pixel budget for decodeByteArrayScaled; the default
	 * 128 x 128 allows 16384 pixels. A change made through any setter affects every later call.
	 */
	private static int maxWidth = DEFAULT_SIZE;
	private static int maxHeight = DEFAULT_SIZE;

	/**
	 * 通过文件路径加载图像加载结果，图像将被缩略到指定宽高
	 * @param path 图像路径
	 * @param reqWidth 缩略宽度
	 * @param reqHeight 缩略高度
	 * @return Bitmap 加载结果图像
	 */
	public static Bitmap loadScaledBitmap(String path, int reqWidth,
			int reqHeight) {
		// Bounds-only decode; no pixels are allocated here. The long side is passed first so that
		// reqWidth is always compared with the long side. Example: a 3000x4000 file with request
		// 800x600 becomes calculateInSampleSize(4000, 3000, 800, 600), which returns 4, so about
		// 750x1000 pixels are decoded.
		BitmapFactory.Options options = getImageBounds(path);
		int width = options.outWidth;
		int height = options.outHeight;
		// Calculate inSampleSize
		int sampleSize = width >= height ? calculateInSampleSize(width, height,
				reqWidth, reqHeight) : calculateInSampleSize(height, width,
				reqWidth, reqHeight);
		// Decode bitmap with inSampleSize set
		Bitmap source = decodeFileWithSampleSize(path, sampleSize);
		// The decoded image is stretched so its long side becomes reqWidth and its short side
		// reqHeight. A null result from decoding comes back as null.
		return scaleBitmapToSize(source, reqWidth, reqHeight);
	}

	/**
	 * 从将上下文的意图上获取的图像路径
	 * @param context 上下文
	 * @param imgIntent 包含图像信息的Intent
	 * @return String 图像路径
	 */
	public static String getPathFromIntent(Context context, Intent imgIntent) {
		// Stays empty for schemes other than content and file, and when the content query yields
		// no row.
		String imgPath = "";
		if ("content".equals(imgIntent.getScheme())) {
			Uri uri = imgIntent.getData();
			// Asks the provider only for the DATA column, which holds a file-system path.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection,
					null, null, null);

			// A query that matches no row leaves the cursor with no current row, so getString is
			// called only once a row and the data column are present.
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndex(projection[0]);
					if (cursor.moveToFirst() && index >= 0) {
						imgPath = cursor.getString(index);
					}
				} finally {
					cursor.close();
				}
			}
		} else if ("file".equals(imgIntent.getScheme())) {
			imgPath = Uri.decode(imgIntent.getDataString()).substring(7);
		}
		return imgPath;
	}

	/**
	 * 保存Bitmap到文件中
	 * @param context 上下文
	 * @param srcFilePath 保存的源文件路径
	 * @param storeDir 保存的目的文件路径
	 * @param fileName 保存的文件名
	 * @param sizeKB 目标大小(KB)
	 */
	public static void compressAndSave(Context context, String srcFilePath,
			String storeDir, String fileName, double sizeKB) {
		// The source is decoded at full resolution. On OutOfMemoryError a toast is shown and
		// nothing is written.
		Bitmap tempB = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inSampleSize = 1;
			tempB = BitmapFactory.decodeFile(srcFilePath, opts);

		} catch (OutOfMemoryError e) {
			ToastUtils.show(context, "内存不足,无法保存图片", Toast.LENGTH_LONG);
			e.printStackTrace();
			return;
		}
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// This quality-100 encode goes to memory only, to measure the encoded size.
			if (tempB != null
					&& tempB.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
				byte[] bys = baos.toByteArray();
				// Integer division happens before the widening to double, so the size is in whole
				// kilobytes, truncated: 2500 bytes count as 2.
				double beLongKB = bys.length / 1024;
				// Each side is divided by the square root of the size ratio, so the pixel area
				// shrinks by that ratio. Example: 2000 KB against a target of 500 gives ratio 4
				// and root 2, so 4000x3000 becomes 2000x1500.
				if (beLongKB > sizeKB) {
					tempB = scaleBitmapExact(tempB, tempB.getWidth()
							/ Math.sqrt(beLongKB / sizeKB), tempB.getHeight()
							/ Math.sqrt(beLongKB / sizeKB));

				}
				// The rotation is applied to the already reduced bitmap. The file is then written
				// at quality 98, and its size is not checked against sizeKB again.
				int re = readExifRotation(srcFilePath);
				tempB = rotateBitmapSkipZero(re, tempB);
				BitmapUtils2.saveBitmap(tempB, storeDir, fileName, 98);
			}
		} catch (Exception e) {
			// Failures in scaling, rotating or saving are only printed; the caller gets no signal.
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 *  判断字符串是否是base64编码的
	 *
	 * @param base64 待判断的字符串
	 * @return true：是 false：否
	 */
	public static boolean isBase64ImageUri(String base64) {
		// Only the png and jpg data-URI headers are accepted; null, empty and any other header
		// give false.
		if (!TextUtils.isEmpty(base64)) {
			if ((base64.startsWith("data:image/png;base64,"))
					|| (base64.startsWith("data:image/jpg;base64,"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从图像文件中加载图像
	 * @param path 图像路径[全路径路径]
	 * @return Bitmap 图像
	 */
	public static Bitmap decodeFileDefault(String path) {
		// Sample size 1 decodes at full resolution in RGB_565.
		return decodeFileWithSampleSize(path, 1);
	}

	/**
	 * 从指定的图像文件中加载图像
	 * @param path 图像路径[全路径路径]
	 * @param inSampleSize 图像加载压缩倍率，不小于1
	 * @return Bitmap 图像
	 */
	public static Bitmap decodeFileWithSampleSize(String path, int inSampleSize) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel, so transparency is lost. The
		// result is null if the file cannot be decoded.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	/**
	 * Decodes a raw resource in RGB_565. The stream is closed in the finally block even if
	 * decoding throws.
	 */
	public static Bitmap decodeResource(Context context, int id) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream is = context.getResources().openRawResource(id);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} finally {
			FileUtils2.closeQuietly(is);
		}

		return bitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return rotation
	 * 旋转的角度
	 */
	public static int readExifRotation(String path) {
		// Stays 0 for normal, missing and mirrored orientations and when the file cannot be read;
		// only the three pure rotations map to 90, 180 or 270.
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 读取图片中相机方向信息
			int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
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
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	/**
	 * Restores the 128x128 budget used by decodeByteArrayScaled.
	 */
	public static void resetSizeLimits() {
		maxWidth = DEFAULT_SIZE;
		maxHeight = DEFAULT_SIZE;
	}

	/**
	 * 按目标高度缩放位图，宽度超出范围时居中裁剪
	 * @param bitmap 原图像位图
	 * @param width 最小宽度
	 * @param height 最大宽度
	 * @param maxHeight2 目标高度
	 * @return Bitmap 处理后的图像
	 */
	public static Bitmap resizeBitmap2(Bitmap bitmap, int width, int height,
			int maxHeight2) {
		// Three cases: if scaling to the target height gives a width within [width, height], the
		// whole image is scaled; if it is wider, the centre columns are kept; if it is narrower,
		// the image is scaled to width and the centre rows are kept. Example: 400x200 with width
		// 100, height 300 and maxHeight2 100 gives vRate 0.5 and a scaled width of 200, which is
		// in range, so the result is 200x100. Null input, OutOfMemoryError and
		// NullPointerException all return null.
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			String log = "resizeBitmap() :" + w + "," + h;
			float hRate = width * 1.0f / w;
			float vRate = maxHeight2 * 1.0f / h;
			// 按目标高度缩放后的宽度
			float scaledWidth = w * vRate;
			try {
				if (scaledWidth >= width && scaledWidth <= height) {
					// At scale 1 the input instance itself is returned, not a copy, so the caller
					// must not recycle it as if it were separate.
					if (vRate == 1.0f) {
						return bitmap;
					}
					return scaleBitmap(bitmap, vRate, vRate);
				}
				if (scaledWidth > height) {
					// When enlarging, the centre is cropped first so that fewer pixels are scaled.
					// Example: 1000x100 with maxHeight2 200 and height 300 gives vRate 2 and
					// cropWidth 300*1000/2000 = 150 taken from x = 425, and the result is 300x200.
					if (vRate > 1.0f) {
						int cropWidth = (int) (height * w / scaledWidth);
						return scaleBitmap(Bitmap.createBitmap(bitmap,
								(w - cropWidth) / 2, 0, cropWidth, h), vRate, vRate);
					}
					if (vRate < 1.0f) {
						bitmap = scaleBitmap(bitmap, vRate, vRate);
					}
					// After any downscale the image is exactly maxHeight2 tall, so the centre
					// strip height x maxHeight2 is cut.
					return Bitmap.createBitmap(bitmap,
							(bitmap.getWidth() - height) / 2, 0, height, maxHeight2);
				}
				// Source rows that become maxHeight2 rows after scaling by hRate; the centre band
				// is kept, and the result is width wide.
				int cropHeight = (int) (maxHeight2 / hRate);
				return scaleBitmap(Bitmap.createBitmap(bitmap, 0,
						(h - cropHeight) / 2, w, cropHeight), hRate, hRate);
			} catch (OutOfMemoryError e) {
				String errlog = "resizeBitmap OutOfMemoryError " + e;
				return null;
			} catch (NullPointerException e) {
				String errlog = "resizeBitmap NullPointerException " + e;
			}
		}
		return null;
	}

	/**
	 * 根据角度翻转图像
	 * @param degree 翻转角度
	 * @param bitmap 原图像
	 * @return Bitmap 处理后的图像
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		// Returns null for a null bitmap. A 90 or 270 degree turn swaps width and height, and
		// filtering smooths the result.
		Bitmap resizeBitmap = null;
		int w = 0;
		int h = 0;

		Matrix m = new Matrix();
		m.postRotate(degree);

		if (bitmap != null) {
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);

		}

		return resizeBitmap;
	}

	/**
	 * 如果角度为0，则不翻转
	 * @param degree 翻转角度
	 * @param bitmap 原图像
	 * @return Bitmap 处理后的图像
	 */
	public static Bitmap rotateBitmapSkipZero(int degree, Bitmap bitmap) {
		// At 0 degrees the input itself is returned. For any other angle the bitmap must not be
		// null, since there is no null check before getWidth.
		if (degree == 0) {
			return bitmap;
		}
		Bitmap resizeBitmap = null;
		int w = 0;
		int h = 0;

		Matrix m = new Matrix();
		m.postRotate(degree);

		w = bitmap.getWidth();
		h = bitmap.getHeight();
		resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);

		return resizeBitmap;
	}

	/**
	 * 保存图片为压缩后的JPEG格式，storeDir不存在时先创建，保存失败时删除目标文件
	 * @param bitmap 原图像
	 * @param storeDir 目标目录
	 * @param fileName 目标文件
	 */
	public static void saveBitmapJpeg(Bitmap bitmap, String storeDir,
			String fileName) {
		// The return value of mkdirs is ignored; a failure shows up as the FileNotFoundException
		// below.
		File file = new File(storeDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream stream = null;
		file = new File(storeDir, fileName);
		try {
			stream = new FileOutputStream(file);
			// The image is written at quality 100. Only exceptions delete the file, so a null
			// bitmap or a failed compress leaves an empty file behind.
			if (bitmap != null
					&& bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
				stream.flush();
			}
		} catch (FileNotFoundException e) {
			file.delete();
		} catch (IOException e) {
			file.delete();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 保存Bitmap到指定路径
	 * @param bitmap 保存的图像
	 * @param fileName 指定全路径文件
	 * @return boolean true：保存成功
	 */
	public static boolean saveBitmapToPath(Bitmap bitmap, String fileName) {
		// Returns true whenever no exception occurs, even for a null bitmap or a false compress
		// result; in those cases the file is created empty.
		boolean flag = false;
		FileOutputStream fos = null;
		try {
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
			}
			fos.flush();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 将Bitmap保存到文件
	 * @param bitmap 图像
	 * @param fileName 全路径图像路径
	 * @return boolean true:保存成功
	 */
	public static boolean saveBitmapFile(Bitmap bitmap, String fileName) {
		// Stricter than saveBitmapToPath: null arguments, a failed delete or a failed
		// createNewFile return false before anything is written. The compress result is still not
		// checked, and exceptions other than IOException propagate.
		if (bitmap == null || fileName == null) {
			return false;
		}
		File file;
		try {
			file = new File(fileName);
			if (file.exists()) {
				if (!file.delete()) {
					return false;
				}
			}
			if (file.createNewFile()) {
				BufferedOutputStream fos = new BufferedOutputStream(
						new FileOutputStream(file));
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			} else {
				return false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 保存Bitmap到指定路径,同时指定保存格式
	 * @param bitmap 图像位图
	 * @param fullPath 全路径图像文件
	 * @param format 指定格式
	 * @return boolean true:操作成功
	 */
	public static boolean saveBitmapWithFormat(Bitmap bitmap, String fullPath, Bitmap.CompressFormat format) {
		// Quality is fixed at 80, which PNG ignores. The result of the delete is not checked.
		if (bitmap == null || fullPath == null) {
			return false;
		}
		File file = null;
		file = new File(fullPath);
		if (file.exists()) {
			file.delete();
		}
		BufferedOutputStream fos;
		try {
			fos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				bitmap.compress(format, 80, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 设置位图的尺寸比例[near the size]
	 * @param sizeScale 指定尺寸比例
	 */
	public static void setSizeScale(int sizeScale) {
		// Makes the budget square. Example: sizeScale 4 gives 512x512, which is 262144 pixels.
		maxHeight = maxWidth = DEFAULT_SIZE * sizeScale;
	}

	/**
	 * 设置最大位图的尺寸限制
	 * @param maxWidth 欲设置的最大宽度
	 * @param maxHeight 欲设置的最大高度
	 */
	public static void setSizeLimits(int maxWidth, int maxHeight) {
		// The parameters shadow the fields, so the larger of the two is kept in the parameter and
		// both fields are set to it. Example: (800, 600) sets both to 800.
		maxWidth = maxWidth > maxHeight ? maxWidth : maxHeight;
		BitmapUtils2.maxWidth = BitmapUtils2.maxHeight = maxWidth;
	}

	/**
	 * Base64位图解码
	 *
	 * @param base64String
	 *            base64编码的字符串
	 * @return bitmap [位图]
	 */
	public static Bitmap decodeBase64(String base64String) {
		// Expects bare Base64 without a data-URI header; decodeDataUri handles the header. Any
		// exception during decoding gives null, and data that is not an image also decodes to
		// null.
		Bitmap bitmap = null;
		try {
			byte[] array = Base64.decode(base64String, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 将位图转换成圆
	 * @param bitmap [位图]
	 * @return 返回圆位图
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		// Takes the top square of a portrait or square image, or the centred square of a landscape
		// one, and masks it to a circle. The variable diameter holds half the side, which as the
		// corner radius turns the rounded rectangle into a full circle. Example: 300x200 gives src
		// (50,0,250,200), a 200x200 output and radius 100. Requires a non-null bitmap.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float diameter, dstLeft, dstTop, dstRight, dstBottom;
		if (width <= height) {
			diameter = width / 2;
			dstLeft = 0;
			dstTop = 0;
			dstRight = width;
			dstBottom = width;
		} else {
			diameter = height / 2;
			dstLeft = (width - height) / 2;
			dstTop = 0;
			dstRight = width - dstLeft;
			dstBottom = height;
			width = height;
		}

		Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect src = new Rect((int) dstLeft, (int) dstTop, (int) dstRight,
				(int) dstBottom);
		// dstBottom equals the square side in both branches, so dst fills the whole output.
		Rect dst = new Rect(0, 0, (int) dstBottom, (int) dstBottom);
		RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		// The output is cleared to transparent so the area outside the circle stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		canvas.drawRoundRect(rectF, diameter, diameter, paint);
		// SRC_IN keeps bitmap pixels only where the opaque mask was drawn; the mask colour does
		// not matter, only its alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 位图缩放处理
	 * @param bitmap [位图]
	 * @param ratioWidth [宽度比率]
	 * @param ratioHeight [高度比率]
	 * @return 缩放的位图
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float ratioWidth,
			float ratioHeight) {
		// Output size is about the original size times each ratio; the bitmap must not be null.
		Bitmap resizeBitmap = null;
		int originalWidth = 0;
		int originalHeight = 0;
		Matrix matrix = null;
		matrix = new Matrix();
		matrix.postScale(ratioWidth, ratioHeight);
		originalWidth = bitmap.getWidth();
		originalHeight = bitmap.getHeight();
		resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
				originalHeight, matrix, true);
		return resizeBitmap;
	}

	/**
	 * @param bitmap 位图
	 * @param width 欲缩放到的宽度
	 * @param height 欲缩放到的高度
	 * @return Bitmap 获得精确缩放后的位图
	 */
	public static Bitmap scaleBitmapExact(Bitmap bitmap, double width,
			double height) {
		float ratioWidth = 0;
		float ratioHeight = 0;

		Bitmap resizeBitmap = null;
		int originalWidth = 0;
		int originalHeight = 0;
		Matrix matrix = null;
		matrix = new Matrix();
		originalWidth = bitmap.getWidth();
		originalHeight = bitmap.getHeight();

		// The ratio is target over original. Example: a target of 2000 for an original width of
		// 4000 gives 0.5.
		ratioWidth = (float) width / originalWidth;
		ratioHeight = (float) height / originalHeight;

		matrix.postScale(ratioWidth, ratioHeight);

		resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
				originalHeight, matrix, true);
		return resizeBitmap;
	}

	/**
	 * Base64编码数据解码
	 *
	 * @param dataUri
	 *            [base64编码字符串]
	 * @return bitmap [位图]
	 */
	public static Bitmap decodeDataUri(String dataUri) {
		Bitmap rs = null;

		if (!TextUtils.isEmpty(dataUri)) {
			// 22 is the length of both headers accepted by isBase64ImageUri, for example
			// "data:image/png;base64,". A header of any other length would cut the payload in the
			// wrong place.
			if (dataUri.length() < 22) {
				return null;
			}
			String data = dataUri.substring(22);
			try {
				byte[] base64 = Base64.decode(data.getBytes(), Base64.DEFAULT);
				rs = BitmapFactory.decodeByteArray(base64, 0, base64.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	/**
	 * 位图转字节
	 * @param bitmap 位图
	 * @param quality [质量 最大100]
	 * @param format 位图格式 CompressFormat.JPEG CompressFormat.PNG等
	 * @return byte[] 字节数组
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, int quality,
			Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The compress result is ignored, so a failed encode yields whatever bytes were written,
		// possibly none.
		bitmap.compress(format, quality, baos);
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * 位图转内存数组[最大质量100]
	 * @param bitmap 位图
	 * @param format 指定格式
	 * @return byte[] 内存数组
	 */
	public static byte[] bitmapToBytes100(Bitmap bitmap,
			Bitmap.CompressFormat format) {
		return bitmapToBytes(bitmap, 100, format);
	}

	/**
	 * 字节转ARGB_8888格式位图
	 *
	 * @param bytes
	 *            [内存数组]
	 * @return Bitmap [位图]
	 */
	public static Bitmap decodeByteArray(byte[] bytes) {
		// Null or empty input gives null; no options are passed, so the library default config
		// applies.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Calculate an inSampleSize for use in a
	 * {@link BitmapFactory.Options} object when decoding bitmaps using
	 * the decode* methods from {@link BitmapFactory}. This implementation
	 * calculates the closest inSampleSize that is a power of 2 and will result
	 * in the final decoded bitmap having a width and height equal to or larger
	 * than the requested width and height.
	 * 
	 * @param outWidth The real width of the picture
	 * @param outHeight The real height of the picture
	 * @param requestWidth The requested width of the resulting bitmap
	 * @param requestHeight The requested height of the resulting bitmap
	 * @return The value to be used for inSampleSize
	 */
	public static int calculateInSampleSize(int outWidth, int outHeight,
			int requestWidth, int requestHeight) {
		// The loop doubles the sample size until half of each side divided by it is at most the
		// request on both sides. The decoded image can therefore end up smaller than the request
		// on one side. Example: 4000x1000 with request 800x600 gives 4, which decodes to 1000x250.
		// If the image already fits both bounds, the result stays 1.
		int inSampleSize = 1;

		if (outWidth > requestWidth || outHeight > requestHeight) {

			final int halfHeight = outHeight / 2;
			final int halfWidth = outWidth / 2;

			// Calculate the largest inSampleSize value that is a power of 2
			// and keeps both
			// height and width larger than the requested height and width.
			while ((halfWidth / inSampleSize) > requestWidth
					|| (halfHeight / inSampleSize) > requestHeight) {
				inSampleSize *= 2;
			}
		}

		Logger.log(
				TAG,
				"calculateInSampleSize outWidth = "
						+ outWidth
						+ " outHeight = "
						+ outHeight
						+ " requestWidth = "
						+ requestWidth
						+ " requestHeight = "
						+ requestHeight
						+ " inSampleSize = " + inSampleSize);

		return inSampleSize;
	}

	/**
	 * Orients the dimensions as portrait, compares them with 960x1280, and takes the smaller of
	 * the two rounded ratios. The result is not a power of two. Example: 3000x4000 gives
	 * round(3.125) = 3 for both ratios, so 3.
	 */
	private static int computeSampleSize(BitmapFactory.Options options) {
		int MAX_WIDTH = 960;
		int MAX_HEIGHT = 1280;
		int sampleSize;
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		if (outWidth > outHeight) {
			int t = outWidth;
			outWidth = outHeight;
			outHeight = t;
		}
		if (outWidth <= MAX_WIDTH && outHeight <= MAX_HEIGHT) {
			sampleSize = 1;
		} else {
			int s1 = Math.round((float) outWidth / MAX_WIDTH);
			int s2 = Math.round((float) outHeight / MAX_HEIGHT);
			sampleSize = s1 < s2 ? s1 : s2;
		}
		// Rounding can give 0: 1300x400 becomes 400x1300, so s1 = round(0.42) = 0 and s2 = 1, and
		// the minimum 0 is raised to 1 here.
		sampleSize = (sampleSize > 0) ? sampleSize : 1;

		return sampleSize;
	}

	/**
	 * Unlike loadScaledBitmap, the dimensions are passed in file order, not long side first.
	 */
	public static int getSampleSizeFromFile(String imagePath,
			int requestWidth, int requestHeight) {
		final BitmapFactory.Options options = getImageBounds(imagePath);
		// Calculate inSampleSize
		return calculateInSampleSize(options.outWidth, options.outHeight,
				requestWidth, requestHeight);
	}

	/**
	 * Files above targetSizeKb are sampled, redrawn in grayscale, re-encoded at falling quality,
	 * rotated by EXIF and saved. Smaller files are re-saved unchanged in colour and orientation.
	 */
	public static void compressImageToSize(Context ctx, String srcPath,
			String distDir, String fileName, double targetSizeKb) {
		int degree;
		Bitmap bitmap;
		Bitmap compressBitmap = null;
		double originSizeKb;
		File file = new File(srcPath);
		// Long division truncates to whole kilobytes; a missing file has length 0 and takes the
		// else branch.
		originSizeKb = file.length() / 1024;
		if (originSizeKb > targetSizeKb) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);

			options.inSampleSize = computeSampleSize(options);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap == null) {
				return;
			}
			compressBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(compressBitmap);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			// Saturation 0 makes every image that goes through this branch grayscale.
			cm.setSaturation(0);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			paint.setColorFilter(f);
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, null, src, paint);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int quality = 100;
			compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			// Quality drops by 5 per attempt, down to 30 at most, which is fourteen re-encodes.
			// The buffer is only used for measuring; saveBitmap encodes again at the quality
			// found.
			while (baos.toByteArray().length / 1024 > targetSizeKb) {
				baos.reset();
				compressBitmap.compress(Bitmap.CompressFormat.JPEG,
						quality -= 5, baos);
				if (quality <= 30) {
					break;
				}
			}
			degree = readExifRotation(srcPath);
			compressBitmap = BitmapUtils2.rotateBitmapSkipZero(degree,
					compressBitmap);
			BitmapUtils2.saveBitmap(compressBitmap, distDir, fileName, quality);
			// Both bitmaps are freed after the file is written.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (compressBitmap != null && !compressBitmap.isRecycled()) {
				compressBitmap.recycle();
			}
		} else {
			try {
				// Small files are decoded at full size and saved at quality 100 without rotation.
				// An OutOfMemoryError shows a toast and nothing is written.
				bitmap = BitmapFactory.decodeFile(srcPath);
				BitmapUtils2.saveBitmap(bitmap, distDir, fileName, 100);
			} catch (OutOfMemoryError e) {
				ToastUtils.show(ctx, "内存不足,无法保存图片", Toast.LENGTH_LONG);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates storeDir if needed and writes the image as JPEG at the given quality. As in
	 * saveBitmapJpeg, only exceptions delete the file, so a null bitmap leaves an empty file.
	 */
	public static void saveBitmap(Bitmap bitmap, String storeDir,
			String fileName, int quality) {
		File file = new File(storeDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream stream = null;
		file = new File(storeDir, fileName);
		try {
			stream = new FileOutputStream(file);
			if (bitmap != null
					&& bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
							stream)) {
				stream.flush();
			}
		} catch (FileNotFoundException e) {
			file.delete();
		} catch (IOException e) {
			file.delete();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Hands the work to Luban; ignoreBy(1024) leaves files up to 1024 KB uncompressed. Results
	 * arrive through the listener.
	 */
	public static void compressFile(Context ctx, String srcPath,
			String distDir, OnCompressListener listener) {
		Luban.with(ctx).load(srcPath).setTargetDir(distDir)
				.setCompressListener(listener).ignoreBy(1024).launch();
	}

	public static void compressFiles(Context ctx, List<String> srcPaths,
			String distDir, OnCompressListener listener) {
		// Same as compressFile for a list of paths, but no ignoreBy threshold is set.
		Luban.with(ctx).load(srcPaths).setTargetDir(distDir)
				.setCompressListener(listener).launch();
	}

	/**
	 * The value -1 means no limit for either argument. initialSize is the ceiling of the square
	 * root of the pixel count over the budget. With minSideLength -1 the result is always
	 * initialSize. Example: 1024x768 with a budget of 16384 gives sqrt(48) ≈ 6.93, so 7.
	 */
	private static int computeRawSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize;
		int roundedSize;
		double w = options.outWidth;
		double h = options.outHeight;
		if (maxNumOfPixels == -1) {
			initialSize = 1;
		} else {
			initialSize = (int) Math.ceil(Math.sqrt(w * h
					/ (double) maxNumOfPixels));
		}
		if (minSideLength == -1) {
			roundedSize = DEFAULT_SIZE;
		} else {
			roundedSize = (int) Math.min(Math.floor(w / minSideLength),
					Math.floor(h / minSideLength));
		}
		if (roundedSize < initialSize) {
			return initialSize;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return initialSize;
		} else {
			return roundedSize;
		}
	}

	/**
	 * @param options options
	 * @param minSideLength minSideLength
	 * @param maxNumOfPixels maxNumOfPixels
	 * @return int
	 */
	public static int computePowerOfTwoSampleSize(
			BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeRawSampleSize(options, minSideLength,
				maxNumOfPixels);
		// Values up to 8 are rounded up to a power of two (7 becomes 8, and 0 becomes 1). Larger
		// values are rounded up to a multiple of 8 (9 becomes 16, 20 becomes 24).
		if (initialSize <= 8) {
			int mInitialSize;
			for (mInitialSize = 1; mInitialSize < initialSize; mInitialSize <<= 1) {
			}
			return mInitialSize;
		} else {
			return (initialSize + 7) / 8 * 8;
		}
	}

	/**
	 * Saves at quality 50. Only an OutOfMemoryError falls back to a byte copy. The fallback joins
	 * distDir and fileName directly, so distDir needs a trailing separator to land on the same
	 * file.
	 */
	public static void saveImageWithFallback(String srcPath, String distDir,
			String fileName) {
		try {
			Bitmap imgBitmap = BitmapUtils2.decodeFileDefault(srcPath);
			BitmapUtils2.saveBitmap(imgBitmap, distDir, fileName, 50);
		} catch (OutOfMemoryError e2) {
			BitmapUtils2.copyFile(srcPath, distDir + fileName);
		}
	}

	/**
	 * Does nothing if the source is missing. Neither stream is opened until the source is known to
	 * exist.
	 */
	public static void copyFile(String sourcePath, String targetPath) {
		File sourceFile = new File(sourcePath);
		if (sourceFile.exists()) { 					// 文件存在时
			FileInputStream inStream = null; 		// 输入流
			FileOutputStream fs = null; 			// 输出流
			try {
				inStream = new FileInputStream(sourcePath); 	// 读入原文件
				fs = new FileOutputStream(targetPath);
				byte[] buffer = new byte[1024]; 	// 缓冲区 1024 字节
				int byteRead;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((byteRead = inStream.read(buffer)) > 0) {
					fs.write(buffer, 0, byteRead);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A partial target is deleted only if the output stream was opened.
				if (fs != null) {
					new File(targetPath).delete();
				}
			} finally {
				try {
					if (inStream != null)
						inStream.close();
					if (fs != null)
						fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The result of delete is not checked.
	 */
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Opaque drawables get RGB_565, all others ARGB_8888. A drawable without an intrinsic size
	 * reports -1, and createBitmap throws for that.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Reads only what available() reports, in a single read call, so the whole content must be
	 * readable up front. The caller keeps ownership of the stream and closes it.
	 */
	public static Bitmap decodeStream(InputStream is) {
		if (is == null) {
			return null;
		} else {
			try {
				int length = is.available();
				byte[] data = new byte[length];
				is.read(data, 0, length);
				return decodeByteArrayScaled(data);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Whatever FileUtils2.readBytes returns is passed on; null data gives null.
	 */
	public static Bitmap decodeFileBytes(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		} else {
			byte[] data = FileUtils2.readBytes(path);
			return decodeByteArrayScaled(data);
		}
	}

	/**
	 * Decodes in two passes: bounds first, then a sample size that keeps the pixel count within
	 * maxWidth*maxHeight. Example: 1024x768 under the default 16384 budget gives 7, rounded to 8,
	 * so 128x96 is decoded. Any exception gives null.
	 */
	public static Bitmap decodeByteArrayScaled(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);

			opts.inSampleSize = computePowerOfTwoSampleSize(opts, -1, maxWidth
					* maxHeight);

			opts.inJustDecodeBounds = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;

			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取文件的BitmapOptions
	 *
	 * @param imagePath 图像路径
	 * @return 只包含尺寸信息的Options
	 */
	public static BitmapFactory.Options getImageBounds(String imagePath) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag set, decodeFile fills only outWidth, outHeight and the MIME type and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		return options;
	}

	/**
	 * 获取手机当前壁纸
	 * @param context 上下文
	 * @return 壁纸位图，失败时为null
	 */
	public static Bitmap getWallpaperBitmap(Context context) {
		// A wallpaper that is not a BitmapDrawable causes a ClassCastException, which returns
		// null, as does an OutOfMemoryError. forgetLoadedWallpaper drops the manager's cached
		// copy, while the returned bitmap stays with the caller.
		try {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(context);
			Bitmap bitmap = ((BitmapDrawable) wallpaperManager.getDrawable())
					.getBitmap();
			wallpaperManager.forgetLoadedWallpaper();
			return bitmap;
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
		return null;
	}

	/**
	 * 根据传入的最大宽高，对Bitmap进行竖向自适应调节
	 * @param source 原图像
	 * @param maxWidth 长边目标尺寸
	 * @param maxHeight 短边目标尺寸
	 * @return 调整后的位图
	 */
	public static Bitmap adjustBitmapForSize(Bitmap source, int maxWidth,
			int maxHeight) {
		if (source != null) {
			// Portrait and square images are turned by 90 degrees, so the output is always
			// maxWidth wide and maxHeight tall.
			float degree = source.getWidth() > source.getHeight() ? 0 : 90;
			float hRatio = (float) maxWidth
					/ Math.max(source.getWidth(), source.getHeight());
			float vRatio = (float) maxHeight
					/ (Math.min(source.getWidth(), source.getHeight()));
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// The scale is applied after the rotation, in the rotated frame. Example: 600x800 with
			// 400x300 is turned to 800x600, then scaled by 0.5 on both axes to 400x300.
			matrix.postScale(hRatio, vRatio);
			Bitmap bitmap = Bitmap.createBitmap(source, 0, 0,
					source.getWidth(), source.getHeight(), matrix, true);
			return bitmap;
		}
		return null;
	}

	/**
	 * 根据指定的宽高，加载并调整图像
	 * @param imagePath 图像路径
	 * @param maxWidth 长边目标尺寸
	 * @param maxHeight 短边目标尺寸
	 * @return 调整后的位图
	 */
	public static Bitmap loadAdjustedBitmap(String imagePath, int maxWidth,
			int maxHeight) {
		// Samples exactly like loadScaledBitmap, then rotates and fits through
		// adjustBitmapForSize. Returns null if decoding fails.
		BitmapFactory.Options options = getImageBounds(imagePath);
		int width = options.outWidth;
		int height = options.outHeight;
		// Calculate inSampleSize
		int sampleSize = width >= height ? calculateInSampleSize(width, height,
				maxWidth, maxHeight) : calculateInSampleSize(height, width,
				maxWidth, maxHeight);
		// Decode bitmap with inSampleSize set
		Bitmap source = decodeFileWithSampleSize(imagePath, sampleSize);
		return adjustBitmapForSize(source, maxWidth, maxHeight);
	}

	/**
	 * 对Bitmap进行缩放处理
	 * @param source 原图像
	 * @param maxWidth 长边目标尺寸
	 * @param maxHeight 短边目标尺寸
	 * @return 缩放后的位图
	 */
	public static Bitmap scaleBitmapToSize(Bitmap source, int maxWidth,
			int maxHeight) {
		if (source != null) {
			// The two sides are scaled independently: the long side by maxWidth over its length,
			// the short side by maxHeight over its length. The aspect ratio is not preserved.
			float hRatio = (float) maxWidth
					/ Math.max(source.getWidth(), source.getHeight());
			float vRatio = (float) maxHeight
					/ Math.min(source.getWidth(), source.getHeight());
			Matrix matrix = new Matrix();
			// The original orientation is kept: a landscape image gets the long-side ratio on x, a
			// portrait one on y. Example: 1000x500 with 400x300 scales by (0.4, 0.6) to 400x300.
			if (source.getWidth() >= source.getHeight()) {
				matrix.postScale(hRatio, vRatio);
			} else {
				matrix.postScale(vRatio, hRatio);
			}
			Bitmap bitmap = Bitmap.createBitmap(source, 0, 0,
					source.getWidth(), source.getHeight(), matrix, true);
			return bitmap;
		}
		return null;
	}
}
