/*
 * Background task that reads the ids and paths of all images on external storage from MediaStore
 * and returns them as ImageInfo objects, newest modified first. onSuccess does nothing here, so
 * callers subclass it to receive the list.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode.ImageInfo;

import java.util.LinkedList;

public class QueryAlbumTask extends ThreadUtils.SimpleTask<LinkedList<ImageInfo>> {

    private static final String TAG = QueryAlbumTask.class.getSimpleName();

    private final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    private final String sort = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC, " + MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
    /**
     * A null selection and null arguments mean every image row is returned.
     */
    private final String selection = null;
    private final String[] selectionArgs = null;

    @Override
    public LinkedList<ImageInfo> doInBackground() throws Throwable {
        long now = System.currentTimeMillis();

        LinkedList<ImageInfo> imageList = new LinkedList<>();

        //默认获取所有信息
        Cursor cursor = Utils.getApp().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sort);

        //从后往前遍历，这样就是从新到旧
        if (cursor.moveToLast()) {
            // Walks from the last row (oldest) to the first (newest) and pushes each at the head,
            // so the list ends in cursor order, newest first. Rows with an empty path are skipped;
            // continue jumps to moveToPrevious, so the walk goes on.
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                imageList.push(new ImageInfo(id, path));
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        String time = "" + (System.currentTimeMillis() - now);
        return imageList;
    }

    @Override
    public void onSuccess(LinkedList<ImageInfo> result) {
    }
}
