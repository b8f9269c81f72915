/*
 * Derives everything about a handout from its URL: file name, extension, display type, local
 * storage path and whether that file already exists. getFileNameWithoutSuffix and getFileSuffix
 * feed getFileName. getStoragePath then places the name under the handouts directory, and the
 * existence checks look at that same derived path. The class also decodes PNG data URIs into
 * bitmaps for the viewer.
 */
package com.iflytek.elpmobile.live.ui.handout.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.HashUtils;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.io.File;
import java.util.List;

public class HandoutInfoHelper {

    public static final int HANDOUT_TYPE_DOC = 0;
    public static final int HANDOUT_TYPE_PDF = 1;
    public static final int HANDOUT_TYPE_PPT = 2;
    /**
     * Values returned by getHandoutType, which uses -1 for an unrecognised extension.
     */
    public static final int HANDOUT_TYPE_EXCEL = 3;

    /**
     * Longest base name, in characters, that getFileName keeps before re-attaching the extension.
     */
    public static final int HANDOUT_FILE_NAME_MAX_LENGTH  = 50;

    /**
     * Read once when the class loads, so AppEngine must be able to supply the handouts path before
     * any method here is first used.
     */
    private static final String HANDOUT_PATH = AppEngine.getInstance().getHandoutsPath();

    /**
     * Returns null for a null or empty string. Any other input must be at least 22 characters long
     * or substring throws. Base64.decode throws on malformed input, and decodeByteArray returns
     * null when the bytes are not an image.
     */
    public static Bitmap getBase64Img(String dataUri) {

        if (dataUri == null || dataUri.length() == 0) {
            return null;
        }

        // skip the 22-character "data:image/png;base64," prefix
        String subStr = dataUri.substring(22);
        if (subStr == null || subStr.length() == 0) {
            return null;
        }

        byte[] decode = Base64.decode(subStr.getBytes(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

        return bitmap;
    }

    /**
     * Builds the local file name as the hex digest of the full URL, an underscore, then the URL's
     * file name, so the name depends on the whole URL and not only its last segment. A base name
     * over 50 characters is cut to 50 and the extension re-attached: a 60-character base with
     * ".pdf" becomes its first 50 characters plus ".pdf". With no suffix found, the long base name
     * is kept whole.
     */
    public static String getFileName(String url) {

        if(TextUtils.isEmpty(url)) {
            return "";
        }

        String fileName = getFileNameWithoutSuffix(url);

        if(fileName.length() > HANDOUT_FILE_NAME_MAX_LENGTH) {
            String extraName = getFileSuffix(url);

            if(!TextUtils.isEmpty(extraName)) {
                fileName = fileName.substring(0, HANDOUT_FILE_NAME_MAX_LENGTH) + extraName;
            }
        }else {
            fileName = CommonUtils.getFileNameFromUrl(url);
        }

        return String.format("%s_%s", HashUtils.toHexString(HashUtils.digest(url)), fileName);
    }

    public static String getFileNameWithoutSuffix(String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }

        String fileName = CommonUtils.getFileNameFromUrl(url);

        // Because end must be greater than 0, a name whose only dot is its first character, such
        // as ".hidden", stays unchanged.
        int end = TextUtils.isEmpty(fileName) ? - 1 : fileName.lastIndexOf('.');
        if (end > 0) {
            fileName = fileName.substring(0, end);
        }

        return  fileName;
    }

    /**
     * Searches the whole URL, not only the file name, and keeps the match and everything after it.
     * A match at index 0, or no match, gives an empty string.
     */
    public static String getFileSuffix(String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }

        String suffix = "";
        int end = url.lastIndexOf(46);
        if (end > 0) {
            suffix = url.substring(end);
        }

        return suffix;
    }

    /**
     * Returns the text after the last dot of the whole string, without the dot. "a/b.pdf" gives
     * "pdf", and a string with no dot gives an empty string.
     */
    public static String getFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String type = "";
        int lastIndex = url.lastIndexOf('.');
        if (lastIndex > 0) {
            type = url.substring(lastIndex + 1);
        }

        return type;
    }

    /**
     * Creates the handouts directory if it is missing, then returns the same constant that
     * getStoragePath builds on.
     */
    public static String getHandoutPath() {

        File file = new File(HANDOUT_PATH);
        if(!file.exists()) {
            file.mkdirs();
        }

        return HANDOUT_PATH;
    }

    /**
     * Matching is exact, so only lower-case extensions are recognised. Anything else, including a
     * missing extension, yields -1.
     */
    public static int getHandoutType(String url) {

        int type = -1;
        String fileType = getFileType(url);

        if(!TextUtils.isEmpty(fileType)) {
            if("pdf".equals(fileType)) {
                type = HANDOUT_TYPE_PDF;
            }else if("doc".equals(fileType) || "docx".equals(fileType)){
                type = HANDOUT_TYPE_DOC;
            }else if("ppt".equals(fileType) || "pptx".equals(fileType)) {
                type = HANDOUT_TYPE_PPT;
            }else if("xlsx".equals(fileType) || "xls".equals(fileType)) {
                type = HANDOUT_TYPE_EXCEL;
            }
        }

        return type;
    }


    /**
     * Joins the two parts with no separator, so HANDOUT_PATH has to end in one for the file to
     * land inside the directory.
     */
    public static String getStoragePath(String fileName) {
        return String.format("%s%s", HANDOUT_PATH, fileName);
    }

    public static String getStoragePathByUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }

        return getStoragePath(getFileName(url));
    }

    /**
     * An empty list, any null entry or any missing file gives false. The loop stops at the first
     * failure.
     */
    public static boolean isAllHandoutExist(List<Attachment> attachments) {

        if(ListUtils2.isEmpty(attachments)) {
            return false;
        }

        boolean isAllHandoutExists = true;

        for(Attachment attachment: attachments) {
            if(attachment == null || !isHandoutExist(attachment.getUrl())) {
                isAllHandoutExists = false;
                break;
            }
        }

        return isAllHandoutExists;
    }

    /**
     * Looks for the PNG data-URI prefix anywhere in the string; getBase64Img then strips that
     * prefix.
     */
    public static boolean isBase64Img(String path) {
        return !TextUtils.isEmpty(path) && path.contains("data:image/png;base64,");
    }

    /**
     * Compares URLs with exact string equality. Null entries and an empty URL never match.
     */
    public static boolean isExistInList(List<Attachment> attachments, String downloadUrl) {

        boolean isExist = false;
        if(!ListUtils2.isEmpty(attachments) && !TextUtils.isEmpty(downloadUrl)) {
            for (int i = 0; i < attachments.size(); i++) {
                Attachment attachment = attachments.get(i);
                if(attachment != null && downloadUrl.equals(attachment.getUrl())) {
                    isExist = true;
                    break;
                }
            }
        }

        return isExist;
    }

    /**
     * Checks the file at the path getStoragePathByUrl derives, so it only finds files saved under
     * that exact name.
     */
    public static boolean isHandoutExist(String url) {

        if(TextUtils.isEmpty(url)) {
            return false;
        }

        boolean result = false;
        String path = getStoragePathByUrl(url);

        if(FileUtils2.isFileExist(path)) {
            result = true;
        }

        return result;
    }

    /**
     * Returns true as soon as one non-null attachment has its file on disk. Null entries are
     * skipped.
     */
    public static boolean isHandoutExistInList(List<Attachment> attachments) {

        if(ListUtils2.isEmpty(attachments)) {
            return false;
        }

        boolean isHandoutExist = false;
        for(Attachment attachment: attachments) {
            if(attachment != null && isHandoutExist(attachment.getUrl())) {
               isHandoutExist = true;
               break;
            }
        }

        return isHandoutExist;
    }
}
