/*
 * Keeps one downloaded splash image in the splash folder and decodes it for display. fetchSplash
 * asks the network manager for the splash URL and uses its last path segment as the file name. An
 * empty name wipes the folder, and an existing file ends the work. Otherwise SplashSaveTask
 * downloads the image on a new thread, saves it and deletes the other files. loadSplashBitmap
 * reads back whatever the folder holds, so the folder is the only state the two paths share.
 */
package com.iflytek.elpmobile.ailearning.utils.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SplashManager
{
    public SplashManager()
    {
        File path = new File(SplashPaths.getSplashDir());
        if (!path.exists())
        {
            path.mkdir();
        }
    }

    private static volatile SplashManager instance = null;

    /**
     * Both null checks run under the class lock, so one instance is built and every caller gets
     * it.
     */
    public static SplashManager getInstance()
    {
        synchronized (SplashManager.class)
        {
            if (instance == null)
            {
                synchronized (SplashManager.class)
                {
                    if (instance == null)
                    {
                        instance = new SplashManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns the text after the last slash, e.g. "img/a/b.png" gives "b.png". With no slash the
     * whole string comes back, and a trailing slash gives "". A null URL throws inside the try and
     * yields null, which fetchSplash handles like an empty name.
     */
    private String getFileName(String url)
    {
        try
        {
            String urlSplit = url.substring(url.lastIndexOf("/") + 1, url.length());
            return urlSplit;
        } catch (Exception ex)
        {

        }
        return null;
    }

    /**
     * Decodes each file and returns the result for the last one listed. Once SplashSaveTask has
     * pruned the folder, that is the saved image. An empty or unreadable folder gives null, as
     * does a last file that BitmapFactory cannot decode.
     */
    public Bitmap loadSplashBitmap()
    {
        File dir = new File(SplashPaths.getSplashDir());
        Bitmap bitmap = null;
        File[] files = dir.listFiles();
        if (files != null && files.length > 0)
        {
            for (File file : files)
            {
                if (TextUtils.isEmpty(file.getName()))
                {
                    continue;
                }
                InputStream in = null;
                try
                {
                    in = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 更新闪屏图片
     */
    public void fetchSplash()
    {
        // onFailed does nothing, so a failed request keeps the cached splash.
        AppEngine.getInstance().getNetworkManager().getOnlineStatus(new NetworkCallbacks.TypedCallback()
        {
            @Override
            public void onFailed(int errorCode, String errorDesc)
            {

            }

            @Override
            public void onSuccess(Object result)
            {
                // A result that is not a String throws ClassCastException here.
                String splashUrl = (String) result;
                final String fileName = getFileName(splashUrl);
                //如果解析结果为空则清空目录
                if (TextUtils.isEmpty(fileName))
                {
                    File dir = new File(SplashPaths.getSplashDir());
                    File[] files = dir.listFiles();
                    if (files != null)
                    {
                        for (File file : files)
                        {
                            if (file != null)
                            {
                                file.delete();
                            }
                        }
                    }
                    return;
                }
                //已经存在则直接返回
                String filePath = SplashPaths.getSplashDir() + File.separator + fileName;
                File file = new File(filePath);
                // Names come from the URL, so an existing file means this URL is already cached.
                if (file.exists())
                {
                    return;
                }
                //通过Universalimageloader这个库自带缓存获取
                new Thread(new SplashSaveTask(splashUrl, fileName)).start();
            }
        });
    }

    /**
     * Runs on its own thread because loadImageSync blocks until the image arrives. Other files are
     * removed only when a bitmap was loaded, so a failed download keeps the old splash.
     */
    private class SplashSaveTask implements Runnable
    {
        private String imageUrl;
        private String fileName;

        public SplashSaveTask(String imageUrl, String fileName)
        {
            this.imageUrl = imageUrl;
            this.fileName = fileName;
        }

        @Override
        public void run()
        {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
            if (bitmap != null)
            {
                BitmapUtils2.saveBitmapFile(bitmap, SplashPaths.getSplashDir() + File.separator + fileName);
                //删除文件夹中的其他文件
                File dir = new File(SplashPaths.getSplashDir());
                File[] files = dir.listFiles();
                if (files != null)
                {
                    for (File file : files)
                    {
                        //解析url文件名跟现有文件比较 不相同则删除
                        if (file != null && !StringUtils.equalsSafe(file.getName(), fileName))
                        {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

}
