/*
 * Static helpers for the speech code. Two static directory fields are set through initSpeechPath,
 * and the path getters join one of them with a key and an extension. copyFile streams one file
 * into another, and calcVolumeLevel turns a raw audio buffer into a level. The getters read the
 * fields without checks, so initSpeechPath must run before any of them, or the returned path
 * begins with the text "null".
 */
package com.iflytek.englishweekly.speech;

import com.iflytek.cloud.util.e;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SpeechUtils {
	/**
	 * 语音录制，合成，评测的音频存储路径
	 */
	private static String recordAudioPath;
	/**
	 * Directory for synthesized audio; getSynthesizedPcmPath and getSynthesizedWavPath both build
	 * on it and differ only in the extension.
	 */
	private static String synAudioPath;
	
	/**
	 * 计算音量等级
	 * @param dataBuf 音频数据
	 * @return 音量等级
	 */
	public static int calcVolumeLevel(byte[] dataBuf) {
	    // The whole buffer is passed with its full length; a null buffer throws
	    // NullPointerException when its length is read.
	    return e.a(dataBuf, dataBuf.length);
	}
	
	/**
	 * 关闭流
	 * @Title: closeCloseable
	 * @return void 返回类型
	 */
	private static void closeCloseable(Closeable closeObj) {
        // Null is accepted so callers can pass streams that were never opened; an IOException from
        // close is caught and not rethrown.
        if (closeObj != null) {
            try {
                closeObj.close();
            } catch (IOException e) {
                String str = "Method:readFile, Action:closeReader\t";
                str += e.getMessage();
            }
        }
    }
	
	/**
	 * 复制文件，成功返回true
	 */
	static boolean copyFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		
		// The source must be an existing, readable, regular file, or false is returned before any
		// output work; missing parent directories of the target are created and an existing target
		// is deleted first.
		if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
			if (newFile.getParentFile() != null&&
					!newFile.getParentFile().exists()) {
				newFile.getParentFile().mkdirs();
			}
			// 删除目标文件
			if (newFile.exists()) {
				newFile.delete();
			}
		} else {
			return false;
		}
		
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(oldFile);
			fos = new FileOutputStream(newFile);
			
			byte[] buff = new byte[1024 * 4];
			int len = -1;
			// Copies in 4 KB chunks, with len holding how many bytes each read filled; a
			// 10,000-byte file takes reads of 4096, 4096 and 1808.
			while ((len = fis.read(buff)) != -1) {
				fos.write(buff, 0, len);
			}
			
			fos.flush();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed on every path, including after return true; an exception
			// falls through to return false.
			closeCloseable(fos);
			closeCloseable(fis);
		}
		
		return false;
	}
	
	

	/**
	 * 初始化语音录制、合成音频的存储目录
	 * @param _recordAudioPath 录音存储目录
	 * @param _synAudioPath 合成音频存储目录
	 */
	public static void initSpeechPath(String _recordAudioPath,
									  String _synAudioPath) {
		recordAudioPath = _recordAudioPath;
		synAudioPath = _synAudioPath;
	}
	
	
	/**
	 * 返回录音保存的文件路径
	 * @param key 录音Id
	 * @return
	 */
	public static String getRecordPath(final String key) {
		// For example recordAudioPath "/sdcard/rec" and key "s1" give "/sdcard/rec/s1.wav" on
		// Android, where the separator is "/".
		return recordAudioPath + File.separator +
				key +
				".wav";
	}
	
	
	/**
	 * 返回合成pcm音频保存的文件路径
	 * @param key 播放内容Id 
	 * @return
	 */
	public static String getSynthesizedPcmPath(final String key) {
		return synAudioPath + File.separator +
				key +
				".pcm";
	}
	
	/**
	 * 返回合成wav音频保存的路径
	 * @param key 播放内容Id
	 * @return
	 */
	public static String getSynthesizedWavPath(final String key) {
		return synAudioPath + File.separator +
				key +
				".wav";
	}
}
