/*
 * Builds the storage paths for downloaded replay board and video files, under a directory for each
 * user with one subdirectory for each lesson. getBoardFileName and getVideoFileName produce the
 * names to save files under, and findBoardFile and findVideoFile later look up the saved names
 * held by a ReplayDownloadInfo inside the lesson directory. Every lookup goes through
 * getLessonDir, which creates the directory if it is missing, so even a lookup can create folders.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.download;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.HashUtils;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.io.File;

public class ReplayDownloadPaths {

    /**
     * Read on each call, so the path follows the signed-in user. The user id is appended directly
     * to the base path with no separator added here.
     */
    public static String getUserDownloadDir() {
        return AppEngine.getInstance().getZbptPath() + UserManager.getInstance().getUserId();
    }

    public static String getLessonDir(RoomAttachment roomAttachment) {
        // A null attachment gives an empty child name, so the path resolves to the user download
        // directory itself.
        File file = new File(getUserDownloadDir(), roomAttachment == null ? "" : roomAttachment.getLessionId());
        if (file.exists() == false) {
            // The result of mkdirs is not checked, so the absolute path is returned even if
            // creation failed.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getBoardFileName(ReplayDownloadInfo downloadInfo) {
        final String url = downloadInfo.getBoardUrl();
        // The hex digest of the full URL is put before the URL's own file name, so two URLs that
        // end in the same file name still get different saved names.
        String fileId = HashUtils.toHexString(HashUtils.digest(url));
        // The "board-" prefix, like "video-" below, keeps board and video files apart in the same
        // lesson folder.
        String format = String.format("board-%s-%s", fileId, CommonUtils.getFileNameFromUrl(url));
        return format;
    }

    public static String getVideoFileName(ReplayDownloadInfo downloadInfo) {
        final String url = downloadInfo.getVideoUrl();
        String fileId = HashUtils.toHexString(HashUtils.digest(url));
        String format = String.format("video-%s-%s", fileId, CommonUtils.getFileNameFromUrl(url));
        return format;
    }

    public static String findBoardFile(RoomAttachment roomAttachment, ReplayDownloadInfo downloadInfo) {
        // An empty string, not null, means "not found", both here and when the file is absent.
        if (downloadInfo == null) return "";
        // A missing saved name is replaced by an empty name rather than passed to File as null.
        String boardName = downloadInfo.getSaveBoardName() == null ? "" : downloadInfo.getSaveBoardName();
        String lessonDir = getLessonDir(roomAttachment);
        File file = new File(lessonDir, boardName);
        if (FileUtils2.isFileExists(file)) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    public static String findVideoFile(RoomAttachment roomAttachment, ReplayDownloadInfo downloadInfo) {
        if (downloadInfo == null) return "";
        String videoName = downloadInfo.getSaveVideoName() == null ? "" : downloadInfo.getSaveVideoName();
        String lessonDir = getLessonDir(roomAttachment);
        File file = new File(lessonDir, videoName);
        if (FileUtils2.isFileExists(file)) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }


}
