/*
 * Builds the splash folder path under AppInfo.APP_PATH and returns its absolute path. Every call
 * creates the app folder and its splash subfolder with mkdirs if they are missing.
 */
package com.iflytek.elpmobile.ailearning.utils.splash;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashPaths
{
    /**
     * Creates each listed directory with any missing parents; the list holds only the app root.
     */
    private static void ensureAppDir()
    {
        List<String> dirs = new ArrayList<String>();
        //创建父目录
        dirs.add(AppInfo.APP_PATH);
        for (String dir : dirs)
        {
            File d = new File(dir);
            if (!d.exists())
                d.mkdirs();
        }
    }

    public static String getSplashDir()
    {
        ensureAppDir();
        File newFolder = new File(AppInfo.APP_PATH + File.separator + "splash");
        if (!newFolder.exists())
        {
            newFolder.mkdirs();
        }
        return newFolder.getAbsolutePath();
    }
}
