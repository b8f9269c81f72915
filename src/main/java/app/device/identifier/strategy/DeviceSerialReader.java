/*
 * Supplies the serial number fallback for AbsDeviceStrategy by reading the key/value rows of an
 * MDM content provider and taking the row keyed serial. It returns the string unknown when the
 * context is null, the permission is denied, no provider client is obtained, no row matches, or a
 * RemoteException is caught.
 */
package app.device.identifier.strategy;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

public class DeviceSerialReader extends AbsDeviceStrategy {

    private static final String UNKNOWN = "unknown";

    @Override
    protected String getSerialFallback(Context context) {
        return readSerialFromProvider(context);
    }

    /**
     * Reads the serial number from the MDM device info content provider.
     *
     * @param context Application context
     * @return Serial number, or "unknown" if unavailable
     */
    private String readSerialFromProvider(Context context) {
        if (context == null) {
            return UNKNOWN;
        }

        // A denied permission ends the lookup before any URI grant or provider client is
        // attempted.
        if (context.checkSelfPermission("com.iflytek.mdmservice.provider.readonly")
                == PackageManager.PERMISSION_DENIED) {
            return UNKNOWN;
        }

        Uri uri = Uri.parse("content://com.iflytek.mdmservice.provider.DeviceInfoProvider/device");
        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ContentResolver contentResolver = context.getContentResolver();
        ContentProviderClient providerClient = contentResolver.acquireContentProviderClient(uri);

        if (providerClient != null) {
            Cursor cursor = null;
            try {
                // Rows come newest first by _id, so if several rows hold serial, the newest one is
                // returned.
                cursor = providerClient.query(uri, null, null, null, "_id desc");
                while (cursor != null && cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex("KEY"));
                    if ("serial".equals(key)) {
                        // A matching row whose VALUE is null yields null here, not unknown.
                        return cursor.getString(cursor.getColumnIndex("VALUE"));
                    }
                }
            } catch (RemoteException e) {
                e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // This runs on every exit from the try, including the early return of a match, so
                // the cursor and the client are released each time.
                providerClient.release();
            }
        }

        return UNKNOWN;
    }
}
