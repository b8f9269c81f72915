/*
 * Exchanges a device UDID and user id with a companion app through content providers. The class is
 * itself a provider at "<own package>.udid.authority" with path "udid": its query hands back a
 * fresh UdidCursor with this app's UDID and user id, and its insert passes received values to
 * OperateRecordUtils.zxUdid. The static insert() is the sending side: it probes the companion's
 * provider with a query and inserts this app's UDID and user id there only when a cursor comes
 * back.
 */
package com.iflytek.elpmobile.pocketplayer.udid;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.apm.udid.EDUDevice;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

import java.text.MessageFormat;

/**
 * UDID 内容访问器
 */
public class UdidContentResolver extends ContentProvider {
    private static final String TAG = "UdidContentResolver";

    private static final String PATH = "udid";

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int UDID_CODE = 200;

    /**
     * Evaluated during class initialization, so Utils must already hold the application instance
     * when this class is first loaded; insert() builds the peer authority with the same pattern.
     */
    private static final String AUTHORITY = Utils.getApp().getPackageName() + ".udid.authority";

    private static final String UDID_KEY = "udid_key";

    private static final String USER_ID_KEY = "user_id_key";

    /**
     * Set only after a successful send, so a missing peer or a thrown exception leaves it false
     * and the next call tries again.
     */
    private static boolean isAlreadyInsert = false;

    static {
        sMatcher.addURI(AUTHORITY, PATH, UDID_CODE);
    }

    /**
     * 插入AILearning/SmartLearning 提供的 内容URI
     */
    public static void insert() {
        if (!isAlreadyInsert) {
            try {
                Uri authorityUri = Uri.parse(MessageFormat.format("content://{0}.udid.authority/{1}",
                        KDKTConfig.isAiLearning ? "com.iflytek.elpmobile.smartlearning" : "com.iflytek.elpmobile.ailearning", PATH));
                ContentResolver contentResolver = Utils.getApp().getContentResolver();
                // The query serves as a presence check: a null cursor means no provider answered
                // for that authority, so nothing is sent.
                Cursor cursor = contentResolver.query(authorityUri, null, null, null, null);
                if (null != cursor) {
                    cursor.close();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(UDID_KEY, EDUDevice.getUdid(Utils.getApp()));
                    contentValues.put(USER_ID_KEY, KDKTManager.getInstance().userId);
                    contentResolver.insert(authorityUri, contentValues);
                    isAlreadyInsert = true;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Ignores the URI and all arguments, so any URI under this authority yields the two-entry
        // cursor.
        return new UdidCursor();
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        switch (sMatcher.match(uri)) {
            case UDID_CODE:
                //接收
                if (null != values) {
                    String receiverUdid = values.getAsString(UDID_KEY);
                    String receiverUserId = values.getAsString(USER_ID_KEY);
                    // getAsString yields null for an absent key, so zxUdid can receive null
                    // values.
                    OperateRecordUtils.zxUdid(receiverUdid, receiverUserId);
                    MessageFormat.format("udid:{0},userId:{1}", receiverUdid, receiverUserId);
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
