/*
 * Exposes shared-preference reads and writes, the two daily counters and several device
 * identifiers to other processes through a ContentProvider. onCreate builds the helpers and
 * registers the spData path under the package's EDULogDataProvider authority. insert writes SP_KEY
 * and SP_VAL; query treats selection as the key and answers with a one-row cursor. Only the spData
 * path is served: other URIs get no change or a null cursor, and delete and update do nothing.
 */
package com.iflytek.edu.log.bizbase.process;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogNetworkIdentifierUtils;

/**
 * 跨进程数据提供类
 */
public class EDULogDataProvider extends ContentProvider {

    private static final String TAG = "EDULogDataProvider";
    private EDULogSPHelper mEDULogSPHelper;
    private EDUBigDataIndexHelper mBigDataIndexHelper;
    private EDUApmIndexHelper mEDUApmIndexHelper;
    /**
     * Static and filled by onCreate through addUriMatcher; until then every match returns
     * NO_MATCH.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        EDULog.d(TAG, "insert");
        // Missing or empty input is ignored and the URI is returned unchanged, the same as after a
        // successful write.
        if (uri == null || values == null || values.size() == 0) {
            return uri;
        }
        if (uriMatcher.match(uri) == DataSource.SP.val) {
            String spKey = values.getAsString("SP_KEY");
            // The value goes on with the boxed type the caller put into ContentValues, such as
            // Boolean or Long.
            mEDULogSPHelper.setSP(getContext(), spKey, values.get("SP_VAL"));
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        EDULog.d(TAG, "onCreate | EDULogDataProvider created");
        mEDULogSPHelper = new EDULogSPHelper();
        mBigDataIndexHelper = new EDUBigDataIndexHelper(this.getContext());
        mEDUApmIndexHelper = new EDUApmIndexHelper(this.getContext());
        mEDULogSPHelper.addUriMatcher(this.getContext(), uriMatcher);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        EDULog.d(TAG, "query");
        if (uri == null) {
            return null;
        }
        if (uriMatcher.match(uri) == DataSource.SP.val) {
            Object obj;
            // Selection names the requested key. The two counter keys and the SAFELY_ keys are
            // computed rather than looked up, so reading a counter key also advances it.
            if (TextUtils.equals(selection, "EDULOGSTAS_SPKEY_UNIQUE_INDEX")) {
                obj = mBigDataIndexHelper.getUniqueIndex();
            } else if (TextUtils.equals(selection, "EDULOGAPM_SPKEY_UNIQUE_INDEX")) {
                obj = mEDUApmIndexHelper.getUniqueIndex();
            } else if (TextUtils.equals(selection, "SAFELY_ANDROID_ID")) {
                obj = EDULogDeviceIdentifierUtils.getAndroidId(getContext(), -1L);
            } else if (TextUtils.equals(selection, "SAFELY_MAC")) {
                obj = EDULogNetworkIdentifierUtils.getMac(getContext());
            } else if (TextUtils.equals(selection, "SAFELY_IMEI")) {
                obj = EDULogDeviceIdentifierUtils.getImei(this.getContext());
            } else if (TextUtils.equals(selection, "SAFELY_IMSI")) {
                obj = EDULogDeviceIdentifierUtils.getImsi(this.getContext());
            } else if (TextUtils.equals(selection, "SAFELY_SN")) {
                obj = EDULogDeviceIdentifierUtils.getSnCode(this.getContext(), -1L);
            } else {
                // projection[0]为类型，projection[1]为默认值
                obj = mEDULogSPHelper.getSp(this.getContext(), selection, projection[1], projection[0]);
            }
            // The single column is named after the key and holds one row, which callers read at
            // index 0.
            MatrixCursor cursor=new MatrixCursor(new String[]{selection});
            cursor.addRow(new Object[]{obj});
            return cursor;
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
