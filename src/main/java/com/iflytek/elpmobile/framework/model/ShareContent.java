/*
 * Describes one item to share: its link, text, title, image URL, tag, type, extra data and other
 * text, plus an optional in-memory Bitmap. The object is built with setters and read back by the
 * share code, carried as a Serializable. The bitmap field is transient, so Java serialization
 * drops it. After a round trip getBitmap returns null, and mShareBitmapUrl is the only image
 * source left.
 */
package com.iflytek.elpmobile.framework.model;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.framework.entities.EnumContainer;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareContent implements Serializable {

	/**
	 * Fixed version id for Java serialization of the non-transient fields.
	 */
	private static final long serialVersionUID = 3986063851235868166L;

	/**
	 * 分享的url
	 */
	private String mShareUrl;

	/**
	 * 分享的文本内容
	 */
	private String mShareText;

	/**
	 * 分享文本的标题
	 */
	private String mShareTitle;

	/**
	 * 分享的图片地址
	 */
	private String mShareBitmapUrl;
	
	/**
	 * 分享标记
	 */
	private String shareTag;

	/**
	 * 分享类型
	 */
	private EnumContainer.SharedType mShareType;

	/**
	 * 分享附加数据
	 */
	private String mAttachData;

	/**
	 * 其他文本
	 */
	private String mOtherText;
	
	/**
	 * 直接分享的bitmap
	 */
	private transient Bitmap bitmap;

	public String getAttachData() {
		return mAttachData;
	}

	public String getOtherText() {
		return mOtherText;
	}

	public String getShareBitmapUrl() {
		return mShareBitmapUrl;
	}

	public String getShareTag() {
		return shareTag;
	}

	public String getShareText() {
		return mShareText;
	}

	public String getShareTitle() {
		return mShareTitle;
	}

	public EnumContainer.SharedType getShareType() {
		return mShareType;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	public void setAttachData(String attachData) {
		mAttachData = attachData;
	}

	public void setOtherText(String otherText) {
		mOtherText = otherText;
	}

	public void setShareBitmapUrl(String shareBitmapUrl) {
		mShareBitmapUrl = shareBitmapUrl;
	}

	public void setShareTag(String shareTag) {
		this.shareTag = shareTag;
	}

	public void setShareText(String shareText) {
		mShareText = shareText;
	}

	public void setShareTitle(String shareTitle) {
		mShareTitle = shareTitle;
	}

	public void setShareType(EnumContainer.SharedType shareType) {
		mShareType = shareType;
	}

	public void setShareUrl(String shareUrl) {
		mShareUrl = shareUrl;
	}

	/**
	 * Lists the link, text, title, image URL, type, extra data and other text. It leaves out
	 * shareTag and the bitmap.
	 */
	@Override
	public String toString() {
		return "ShareContent [mShareUrl=" + mShareUrl + ", mShareText="
				+ mShareText + ", mShareTitle=" + mShareTitle
				+ ", mShareBitmapUrl=" + mShareBitmapUrl + ", mShareType="
				+ mShareType + ", mAttachData=" + mAttachData
				+ ", mOtherText=" + mOtherText + "]";
	}

	/**
	 * Returns null after the object has been deserialized, because the field is transient.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
