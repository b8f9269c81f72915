/*
 * Fixed layout values for the album grid: three columns, a spacing of 4, and a thumbnail size
 * computed once at class load from the screen's short side.
 */
package com.iflytek.elpmobile.framework.ui.album;

import com.iflytek.elpmobile.framework.utils.UIUtils;

/**
 * 相册界面显示配置
 */

public class AlbumConfig {
	private static final int mThumbNumColumn = 3; // 缩略图显示列数
	private static int mHorizontalSpace = 4; // 横向间距
	private static int mVerticalSpace = 4; // 纵向间距
	/**
	 * Computed once at class load, e.g. a short side of 1080 gives (1080 - 8) / 3 = 357.
	 */
	private static int mAlbumItemWidth = (UIUtils.getMinScreenSide() - mHorizontalSpace * 2) / mThumbNumColumn; // 缩略图宽度
	/**
	 * E.g. 357 times 1.2236 is about 436.8, truncated to 436.
	 */
	private static int mAlbumItemHeight = (int) (1.2236f * mAlbumItemWidth); // 缩略图高度

	public static int getAlbumItemHeight() {
		return mAlbumItemHeight;
	}

	public static int getAlbumItemWidth() {
		return mAlbumItemWidth;
	}

	public static int getHorizontalSpace() {
		return mHorizontalSpace;
	}

	public static int getVerticalSpace() {
		return mVerticalSpace;
	}

	public static int getThumbNumColumn() {
		return mThumbNumColumn;
	}
}
