/*
 * Holds the content of one share: title, description, link, image, music, video or mini-program,
 * each null until set except the link. The context passed at construction is kept only so the
 * resource, bitmap, file, path and byte setters can wrap their input in a UMImage. Each image
 * setter replaces whatever image was set before. The share helper reads these getters to decide
 * what kind of share to build.
 */
package com.iflytek.elpmobile.framework.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * 分享参数
 */
public class ShareParams {
	private Context context;

	/** 图片 */
	private UMImage image;

	/** 标题 */
	private String title;
	/** 描述 */
	private String description;
	/** 音乐 */
	private UMusic music;
	/** 链接地址 */
	private String url = "";
	/** 视频 */
	private UMVideo video;
	/** 小程序 */
	private UMMin miniProgram;

	public ShareParams(Context context) {
		this.context = context;
	}


	public String getDescription() {
		return description;
	}

	public UMImage getImage() {
		return image;
	}

	public UMusic getMusic() {
		return music;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
	public UMMin getMiniProgram() {
		return miniProgram;
	}
	public UMVideo getVideo() {
		return video;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageResource(int imageResId) {
		this.image = new UMImage(context,imageResId);
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.image = new UMImage(context,imageBitmap);
	}

	public void setImage(UMImage image){
		this.image =image;
	}

	public  void setImageFile(File imageFile){
		this.image = new UMImage(context,imageFile);
	};

	public  void setImagePath(String imagePath){
		this.image =  new UMImage(context,imagePath);
	}

	public void setImageBytes(byte[] imageBytes){
		this.image =  new UMImage(context,imageBytes);
	}
	public void setMusic(UMusic music) {
		this.music = music;
	}

	/**
	 * Builds the music item from its URL. The title is applied only when non-empty and the
	 * thumbnail only when non-null; the field is replaced either way.
	 */
	public void createMusic(String musicUrl,String title,UMImage image){
		UMusic music = new UMusic(musicUrl);
		if(!TextUtils.isEmpty(title)){
			music.setTitle(title);
		}
		if (image != null){
			music.setThumb(image);
		}
		this.music = music;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMiniProgram(UMMin miniProgram) {
		this.miniProgram = miniProgram;
	}

	public void setVideo(UMVideo video) {
		this.video = video;
	}

	/**
	 * Same pattern as createMusic: the thumbnail is applied only when non-null and the title only
	 * when non-empty, and the previous video is always replaced.
	 */
	public void createVideo(String videoUrl,String title,UMImage image){
		UMVideo video = new UMVideo(videoUrl);
		if(image != null){
			video.setThumb(image);
		}
		if(!TextUtils.isEmpty(title)){
			video.setTitle(title);
		}
		this.video = video;
	}

}
