/*
 * Resolves the fixed files where image features store their pictures, and holds shared image
 * settings in mutable static fields. Each directory getter asks the app for a named external files
 * directory and falls back to the internal files directory when none is available. Each file
 * getter joins one of these directories with a constant file name, so a new save through the same
 * getter overwrites the previous image.
 */
package com.iflytek.elpmobile.framework.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class AiImagePaths {

    public static String typeCodeFirst = "04";
    public static String typeCodeSecond = "07";
    public static String typeCodeThird = "02";

    // 默认span数量
    public static int defaultSpan = 3;
    // 最大图片数量
    public static int maxCount = 5;

    // 导入的题目保存位置
    public static String imageSavePath = "";
    // 导入的题目缓存位置
    public static String imageCachePath = "";

    public static final String searchTopicPhotoFileName = "ai_learning_search_single_topic_photo.jpg";// 搜题页面拍照结果
    public static final String searchTopicImageFileName = "ai_learning_search_single_topic_image.jpg";// 搜题页面截图结果
    public static final String qaImageFileName = "ai_learning_qa_image.jpg";// 问答页面截图保存
    public static final String qaClipImageFileName = "ai_learning_qa_clip_image.jpg";// 问答页面截图编辑保存
    public static final String aiImageFileName = "ax_ai_image.jpg";// ai图片相关
    public static final String liveHomeworkImageFileName = "ax_live_homework_image.jpg";// 在线作业相关

    public static File getAiQuestionImageDir() {
    	// getExternalFilesDir returns null when shared storage is not mounted. Falling back to
    	// getFilesDir keeps the result non-null, but then the images of all four directories share
    	// one folder, and only their distinct constant file names keep them apart.
    	File file = Utils.getApp().getExternalFilesDir("AIQuestionImage");
    	if(file == null) {
    		file = Utils.getApp().getFilesDir();
		}
    	return file;
	}

	public static File getAiImageFile() {
		return new File(getAiQuestionImageDir(), aiImageFileName);
	}

	public static File getQaClipImageDir() {
		File file = Utils.getApp().getExternalFilesDir("qaClipImage");
		if(file == null) {
			file = Utils.getApp().getFilesDir();
		}
		return file;
	}

	public static File getLiveHomeworkImageFile() {
		return new File(getLiveHomeworkImageDir(), liveHomeworkImageFileName);
	}

	public static File getLiveHomeworkImageDir() {
		File file = Utils.getApp().getExternalFilesDir("liveHomeworkImage");
		if(file == null) {
			file = Utils.getApp().getFilesDir();
		}
		return file;
	}

	public static File getQaClipImageFile() {
		return new File(getQaClipImageDir(), qaClipImageFileName);
	}

    public static File getQaImageFile() {
    	// The QA image is placed in the search-topic directory, next to the search images, not in
    	// the QA clip directory.
    	return new File(getSearchTopicDir(), qaImageFileName);
	}

	public static File getSearchTopicDir() {
    	File file = Utils.getApp().getExternalFilesDir("searchTopic");
    	if(file == null) {
    		file = Utils.getApp().getFilesDir();
		}
    	return file;
	}

	public static File getSearchTopicFile(String fileName) {
    	// fileName is joined as given, so the same name maps to the same file on every call.
    	return new File(getSearchTopicDir(), fileName);
	}

	public static File getSearchTopicImageFile() {
		return new File(getSearchTopicDir(), searchTopicImageFileName);
	}

	public static File getSearchTopicPhotoFile() {
		return new File(getSearchTopicDir(), searchTopicPhotoFileName);
	}

}
