/*
 * Downloads files over HTTP on background threads and keeps a local file name for each URL in the
 * "FileDownloader" preferences, with helpers to size and wipe the cache folder. A caller asks for
 * a URL or a path. If the finished file exists, its path comes back at once; otherwise a
 * DownloadRunnable thread writes a ".tmp" file, renames it on success and reports through the
 * optional listener and callback. Threads for the same target path are serialized on a lock of
 * that path. clearCache empties both the name mapping and the cache folder, after which names are
 * handed out again from FileDownloader1.
 */
package com.iflytek.elpmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class FileDownloader {
	private static FileDownloader instance;


    /**
     * Picks the largest unit that keeps the value at least 1, dividing by powers of 1024, and
     * prints two decimals: 500 gives "500.00B", 1536 gives "1.50K" and 3145728 gives "3.00M".
     */
    public static String formatSize(long size) {
        DecimalFormat formater = new DecimalFormat("0.00");
        if (size < 1024) {
            return formater.format((double) size) + "B";
        } else {
            if (size < 1024 * 1024) {
                return formater.format((double) size / 1024) + "K";
            } else {
                if (size < 1024 * 1024 * 1024) {
                    return formater.format((double) size / (1024 * 1024)) + "M";
                } else {
                    return formater.format((double) size / (1024 * 1024 * 1024)) + "G";
                }
            }
        }
    }

    /**
     * Deletes children before their directory, since File.delete fails on a directory that still
     * has entries; a path that is neither a file nor a directory, such as one that does not exist,
     * is left untouched.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null when the directory cannot be read and an empty array when it
            // has no entries; both cases go straight to deleting the directory itself.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (File f : files) {
                deleteRecursively(f);
            }
            file.delete();
        }
    }
    /**
     * Clearing the preferences drops every URL-to-name entry and resets CacheFileIndex, so
     * getCacheFileName starts again at 1 and removes any leftover file that a new name collides
     * with.
     */
    public static void clearCache(Context context){
        SharedPreferences pref=context.getSharedPreferences("FileDownloader",Context.MODE_PRIVATE);
        pref.edit().clear().commit();
        // Deletes the DownloadFileCache folder itself, not just its contents; getCacheDir creates
        // it again on its next call.
        File dir=new File(getCacheDir(context));
        deleteRecursively(dir);
    }

    /**
     * Returns the formatted size, or the bare string "0" with no unit when getDirSize throws, for
     * example when listFiles returns null.
     */
    public static String getCacheSize(Context context){
        try {
            return formatSize(getDirSize(new File(getCacheDir(context))));
        } catch (Exception e){
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Sums file lengths recursively through subfolders, and folder entries themselves add nothing;
     * a folder that cannot be listed makes listFiles return null, so this throws instead of
     * returning 0.
     */
    public static long getDirSize(File dir) throws Exception
    {
        long dirSize=0;
        File[] files=dir.listFiles();
        for(int i=0;i<files.length;i++){
            if(files[i].isDirectory())
            {
                dirSize+=getDirSize(files[i]);
            } else
            {
                dirSize+=files[i].length();
            }
        }
        return dirSize;
    }
    /**
     * A new URL gets the name FileDownloader<n><ext>, where n is the incremented CacheFileIndex.
     * The extension is everything from the last '.' of the URL's last path segment, query
     * excluded, so ".../a.wav" gives ".wav", and it falls back to ".mp3".
     */
    private String getCacheFileName(Context context,String url){
        // The mapping shares this preferences file with the counter and uses the URL text itself
        // as the key, so the same text gets the same name across runs, while two spellings of one
        // address get separate names.
        SharedPreferences pref=context.getSharedPreferences("FileDownloader",Context.MODE_PRIVATE);
        String id=pref.getString(url,null);
        if(id==null){
            // The counter is committed before the name is stored, so the number is used up even if
            // storing the name later fails.
            int idx=pref.getInt("CacheFileIndex",0);
            idx++;
            SharedPreferences.Editor editor=pref.edit();
            editor.putInt("CacheFileIndex",idx);
            editor.commit();
            String ext=".mp3";
            String path=url;
            int q=path.indexOf('?');
            if(q>=0)
                path=path.substring(0,q);
            int i=path.lastIndexOf('.');
            if(i>0 && i>path.lastIndexOf('/')){
                ext=path.substring(i);
            }
            id="FileDownloader"+idx+ext;
            editor.putString(url,id);
            editor.commit();
            // A fresh name can match a file left over from before the preferences were cleared,
            // either in the cache folder or under AppInfo.APP_PATH; deleting it keeps the new URL
            // from being served another URL's old download.
            File file = new File(getCacheDir(context)+File.separator+id);
            if(file.exists())
                file.delete();
            File appFile = new File(AppInfo.APP_PATH+File.separator+id);
            if(appFile.exists())
                appFile.delete();
        }
        return id;
    }
	/**
	 * Called on the download thread. onDownloadStarted receives the target file path and the
	 * Content-Length, which is -1 when the server sends none; onDownloadProgress gets
	 * downloadedBytes*100/contentLength; onDataReceived gets the shared 1024-byte read buffer,
	 * valid for length bytes from 0 and overwritten by the next read.
	 */
	public interface ProgressListener2 {
		public void onDownloadStarted(String targetUrl,int length);
		public void onDownloadProgress(int progress);
        public void onDataReceived(byte[] buffer,int offset,int length);
	}

    /**
     * Called on the download thread. onDownloadSuccess gets the URL, not the file path, and the
     * Content-Length after the rename; onDownloadFailed carries no detail.
     */
    public interface DownloadCallback {
        public void onDownloadSuccess(String targetUrl,int length);
        public void onDownloadFailed();
    }
	private FileDownloader(){

	}
    /**
     * Builds <external cache dir>/iflytek/<package name>/DownloadFileCache, creates its last level
     * when it is missing, and returns the path whether or not that creation succeeded.
     */
    private static String getCacheDir(Context context){
        final File externalCacheDir = context.getExternalCacheDir();
        String targetDir = externalCacheDir.getPath() + File.separator + "iflytek";
        targetDir = targetDir + File.separator + context.getPackageName();
        targetDir = targetDir + File.separator + "DownloadFileCache";
        File dirFile = new File(targetDir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return targetDir;
    }
	/**
	 * Creates the single instance on first use; the constructor is private, so this is the only
	 * way to get one.
	 */
	public static FileDownloader getInstance(){
		if(instance==null)
			instance= new FileDownloader();
		return instance;
	}

    /**
     * Looks only in the cache folder, not under AppInfo.APP_PATH where getOrDownloadFile saves;
     * asking about an unseen URL still assigns it a name and deletes any stale file with that
     * name.
     */
    public String getCachedFilePath(Context context,String url){
        String id=getCacheFileName(context,url);
        String targetFileName = getCacheDir(context)+File.separator+id;
        if( new File(targetFileName).exists() )
            return targetFileName;
        return null;
    }

	public String getFilePath(Context context,Uri url,ProgressListener2 progressListener) {
        return getOrDownloadFile(context,url.toString(),progressListener);
	}


    /**
     * Returns the AppInfo.APP_PATH path when the finished file is there; otherwise it starts a
     * download to that same path and returns null, and a later call returns the path once the
     * rename is done. Each call that finds no file starts its own thread, and queued threads
     * download again in turn.
     */
    public String getOrDownloadFile(Context context,String url,ProgressListener2 progressListener) {
        String id=getCacheFileName(context,url);
        String targetFileName = AppInfo.APP_PATH+File.separator+id;
        if( new File(targetFileName).exists() )
            return targetFileName;
        new Thread(new DownloadRunnable(targetFileName,url,progressListener)).start();
        return null;
    }

    /**
     * 如果文件已存在，立即返回文件绝对路径；若不存在，则异步下载，下载完成后调用 callback
     * @param url       下载地址
     * @param targetPath 保存路径
     * @param callback  下载完成回调（在子线程中回调，注意切回主线程）
     * @return 已存在时返回路径，正在下载中返回 null
     */
    public String downloadIfMissing(String url, String targetPath, DownloadCallback callback) {
        if (new File(targetPath).exists()) {
            return targetPath;
        }
        new Thread(new DownloadRunnable(targetPath, url, callback)).start();
        return null;
    }

    /**
     * Combines both downloadIfMissing variants: progressListener gets every chunk, and its last
     * onDownloadProgress comes before callback.onDownloadSuccess.
     */
    public String downloadIfMissingWithProgress(String url, String targetPath,
                                                 ProgressListener2 progressListener, DownloadCallback callback) {
        if (new File(targetPath).exists()) {
            return targetPath;
        }
        new Thread(new DownloadRunnable(targetPath, url, progressListener, callback)).start();
        return null;
    }

	/**
	 * Writes to targetPath + ".tmp" and renames only at the end, so targetPath exists only once a
	 * download is complete. The exists() checks above depend on this. Downloads of one targetPath
	 * take turns, so none deletes or renames another's ".tmp" file.
	 */
	private class DownloadRunnable implements Runnable {
		String url;
        String targetPath;
		private ProgressListener2 progressListener;
        private DownloadCallback callback;
		/**
		 * Set from getContentLength, which is -1 when the length is unknown, and compared with
		 * downloadedBytes to decide whether the file is complete.
		 */
		int contentLength;
        int downloadedBytes;

        public DownloadRunnable(String targetPath,String url,
                                ProgressListener2 progressListener, DownloadCallback callback) {
            this.url = url;
            this.progressListener = progressListener;
            this.callback=callback;
            this.targetPath=targetPath;
        }
		/**
		 * The two shorter constructors leave the other listener null; download checks each one for
		 * null before calling it.
		 */
		public DownloadRunnable(String targetPath,String url, ProgressListener2 progressListener) {
			this.url = url;
			this.progressListener = progressListener;
            this.targetPath=targetPath;
		}

        public DownloadRunnable(String targetPath,String url, DownloadCallback callback) {
            this.url = url;
            this.callback=callback;
            this.targetPath=targetPath;
        }

        @Override
		public void run() {
			// intern() returns one shared String object for equal text, so runnables built with
			// equal but separate path strings still lock the same monitor and run one after
			// another.
			synchronized (targetPath.intern()) {
				download();
			}
		}

		private void download() {
			try {
                URL serviceURL = new URL(url);
                HttpURLConnection hcn = (HttpURLConnection) serviceURL
                        .openConnection();
                // 请求未压缩的数据，使接收字节数与 Content-Length 一致
                hcn.addRequestProperty("Accept-Encoding","identity");
                hcn.connect();
                // getInputStream throws for error statuses such as 404, which reaches the outer
                // catch and is reported as a failure.
                InputStream is = hcn.getInputStream();
                contentLength = hcn.getContentLength();
                if (progressListener != null)
				    progressListener.onDownloadStarted(targetPath, contentLength);
				File targetFile = new File(targetPath+".tmp");
				if (targetFile.exists()) {
					targetFile.delete();
				}

				FileOutputStream fos;
				try {
					fos = new FileOutputStream(targetFile);
				} catch (Exception e) {
					// Closes the connection before rethrowing, since the outer catch only removes
					// the .tmp file and calls onDownloadFailed.
					is.close();
					hcn.disconnect();
					throw e;
				}

				downloadedBytes = 0;
				byte[] buffer = new byte[1024];
				try {
					while (true) {
						int read = is.read(buffer);
						if (read <= 0) {
							break;
						}
						downloadedBytes += read;
						if (progressListener != null) {
							// The 100L makes the multiplication run in long: at 30,000,000 bytes
							// the product 3,000,000,000 would pass the int maximum; with 512 of
							// 1024 bytes the listener gets 50.
							progressListener
									.onDownloadProgress((int) ((downloadedBytes * 100L)
											/ contentLength));
                            progressListener.onDataReceived(buffer,0,read);
						}
						fos.write(buffer, 0, read);
					}
					// A body shorter or longer than announced, or any body when contentLength is
					// -1, deletes the .tmp file so that the check below reports failure.
					if (downloadedBytes != contentLength) {
						targetFile.delete();
					}
				} catch (Exception e) {
					// A read or write error is not rethrown; deleting the .tmp file is enough for
					// the existence check below to report the failure.
					targetFile.delete();
				} finally {
					fos.close();
                    if(is!=null)
                        is.close();
				}
                // The .tmp file survives only when the loop ended normally with the expected byte
                // count, so its existence decides between success and failure.
                if(new File(targetPath+".tmp").exists()){
                    targetFile.renameTo(new File(targetPath));
                    if(callback!=null)
                        callback.onDownloadSuccess(url, contentLength);
                }else{
                    if(callback!=null)
                        callback.onDownloadFailed();
                }

			} catch (Exception e) {
                // Covers errors outside the read loop, such as a malformed URL, a failed
                // connection, an error status or a listener that throws from onDownloadStarted.
                File f=new File(targetPath+".tmp");
                if(f.exists())
                    f.delete();
                if(callback!=null)
                    callback.onDownloadFailed();
				e.printStackTrace();
			}
		}

	}
}
