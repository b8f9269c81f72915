/*
 * Shows a local document inside a TbsReaderView that fills the whole frame. displayLocalFile
 * checks that the file exists, makes sure a scratch directory exists, then passes the path, the
 * scratch directory and a type taken from the file extension to the reader. The reader opens the
 * file only after preOpen accepts that type. onStopDisplay forwards a stop to the reader, and the
 * reader callback does nothing.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback{

    private TbsReaderView mTbsReaderView;

    /**
     * Scratch directory handed to the reader as tempPath; it is built once, when the class loads,
     * from the app path.
     */
    private static final String TEMP_DIR = AppInfo.getAppPath() + "/TbsReaderTmp";

    public SuperFileView(Context context) {
        this(context, null);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTbsReaderView = new TbsReaderView(context, this) ;

        addView(mTbsReaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void displayLocalFile(File file) {
        if (file == null || !file.exists()) {
            return ;
        }
        displayLocalFile(file.getAbsolutePath());
    }

    public void displayLocalFile(String filePath) {

        // A path that does not exist returns quietly with nothing shown.
        if (!new File(filePath).exists()) {
            return ;
        }

        // The scratch directory is created before the reader is given it; a mkdirs failure is not
        // checked.
        File dir = new File(TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (!TextUtils.isEmpty(filePath)) {
            Bundle param = new Bundle();
            param.putString("filePath", filePath);
            param.putString("tempPath", TEMP_DIR);
            // preOpen reports whether the reader can handle this extension; openFile runs only
            // when it returns true, so an unsupported type leaves the view blank.
            boolean result = mTbsReaderView.preOpen(getFileType(filePath), false);

            if (result) {
                mTbsReaderView.openFile(param);
            }
        }
    }

    /**
     * Returns the text after the last dot, e.g. "/sdcard/a.pdf" gives "pdf"; a path with no dot,
     * or whose only dot is the first character, gives "".
     */
    private String getFileType(String path){
        if (TextUtils.isEmpty(path)) {
            return "" ;
        }
        String str = "";

        int i = path.lastIndexOf('.');
        if (i <= 0){
            return str;
        }

        return path.substring(i+1);
    }

    /**
     * Reader actions are ignored.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
