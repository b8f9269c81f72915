/*
 * Resolves a per-business, per-user directory under the app's external cache directory, and
 * deletes finished or temporary files in it. getFilePath is the entry point: it builds the key
 * businessName + userId, fills pathCache through cachePath and getCacheDir on a miss, and runs
 * getCacheDir again so the directory is recreated if it was removed. If user info cannot be read,
 * userId falls back to an empty string. A cached path is never recomputed, so an empty or null
 * result stays for that key.
 */
package com.iflytek.elpmobile.filedownload.persistence;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.File;
import java.util.HashMap;

public class FileOperateManager {
  public static final String DOWNLOAD_SUFFIX = ".download"; // 临时文件后缀

  /**
   * Application context, so the shared instance holds no Activity.
   */
  private Context appContext;

  private HashMap<String, String> pathCache;


  public FileOperateManager(Context context){
    appContext = context.getApplicationContext();
    pathCache = new HashMap<>();
  }

  /**
   * Example: business "exam" and user "42" give "<external cache>/exam/42/". The trailing
   * separator lets callers append file names directly. Unmounted storage leaves the path empty and
   * returns "", while an exception during the build, such as a missing cache directory, returns
   * null.
   */
  private String getCacheDir(String businessName) {
    String path = "";
    String userId = "";
    try {
      userId = CommonUserInfo.getInstance().getUserId();
    } catch (CommonUserInfo.UserInfoException e) {
      // 获取用户信息错误
      e.printStackTrace();
      userId = "";
    }

    try {
      try {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
          path = appContext.getExternalCacheDir().getPath() + File.separator + businessName +
                  File.separator + userId + File.separator;
        }
      } catch (Exception e) {
        return null;
      }
      if (path == null) {
        return path;
      }
    } catch (Throwable t) {
      // 出现严重错误时返回空路径
      File cache = new File("");
      if(!cache.exists()) {
        cache.mkdirs();
      }
      return "";
    }
    // 创建所有路径对应的目录
    File cache = new File(path);
    if(!cache.exists()) {
      cache.mkdirs();
    }
    return path;
  }

  private static FileOperateManager instance = null;

  /**
   * The first caller's context is kept and later contexts are ignored.
   */
  public static FileOperateManager getInstance(Context context) {
    if (instance == null) {
      instance = new FileOperateManager(context);
    }
    return instance;
  }


  private synchronized void cachePath(String businessName) {
    String userId = "";
    try {
      userId = CommonUserInfo.getInstance().getUserId();
    } catch (CommonUserInfo.UserInfoException e) {
      // 获取用户信息错误
      e.printStackTrace();
      userId = "";
    }

    String path = getCacheDir(businessName);
    pathCache.put(businessName+userId, path);
  }

  public void deleteFile(String fileName, String businessName) {
    String path = getFilePath(businessName);

    if(TextUtils.isEmpty(path)) {
      return;
    }

    File file = new File(path + fileName);
    if (file.exists()) {
      FileUtils2.deleteFile(file);
    }
  }

  /**
   * Deletes name plus the .download suffix, which is the temporary file written while a transfer
   * runs.
   */
  public void deleteDownloadFile(String name, String businessName) {
    String path = getFilePath(businessName);
    if(TextUtils.isEmpty(path)) {
      return;
    }

    File file = new File(path + name + DOWNLOAD_SUFFIX);
    if (file.exists()) {
      FileUtils2.deleteFile(file);
    }
  }

  public synchronized String getFilePath(String businessName) {
    String userId = "";
    try {
      userId = CommonUserInfo.getInstance().getUserId();
    } catch (CommonUserInfo.UserInfoException e) {
      // 获取用户信息错误
      e.printStackTrace();
      userId = "";
    }

    if (!pathCache.containsKey(businessName+userId)) {
      cachePath(businessName);
    }

    // 确保缓存目录存在
    getCacheDir(businessName);

    return pathCache.get(businessName+userId);
  }
}
