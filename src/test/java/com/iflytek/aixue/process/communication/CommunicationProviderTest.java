/*
 * Exercises the CommunicationManager singleton against CommunicationProvider, which Robolectric
 * registers under the package name plus ".process.communication". Queries and sent data pass
 * through the provider to a RemoteBridge added with addCallback. A request that names no package
 * is refused with zero updated rows. A reply from another package is matched to its waiting
 * ResultCallback by the callback's hashCode, passed as a string.
 */
package com.iflytek.aixue.process.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.aixue.process.communication.callback.RemoteBridge;
import com.iflytek.aixue.process.communication.callback.ResultCallback;
import com.iflytek.aixue.process.communication.provider.CommunicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class CommunicationProviderTest {

    /** Data asked for and data sent through the app's communication provider reach the registered bridge. */
    @Test
    public void providerAnswersQueryAndHandsSentDataToBridge() {
        List<String> received = new ArrayList<>();
        RemoteBridge bridge = new RemoteBridge() {
            @Override
            public boolean register(String dataType, ResultCallback callback) {
                return false;
            }

            @Override
            public String query2(String dataType) {
                // Only "grade" has a value, and any other type yields null, which
                // getDataFromProvider must hand back as null.
                return "grade".equals(dataType) ? "7" : null;
            }

            @Override
            public void onDataReceived(String data) {
                received.add(data);
            }
        };
        String pkg = ApplicationProvider.getApplicationContext().getPackageName();
        Robolectric.setupContentProvider(CommunicationProvider.class, pkg + ".process.communication");
        CommunicationManager manager = CommunicationManager.getInstance();
        manager.addCallback(bridge);

        // Both lookups name this app's own package, so they reach the provider set up above.
        assertEquals("7", manager.getDataFromProvider("grade", pkg));
        assertNull(manager.getDataFromProvider("unknown", pkg));

        assertTrue(manager.sendData("hello", pkg));
        // Delivery to the bridge is checked only after the main looper is idled, since it may be
        // posted there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello"), received);
        // Removed so the singleton does not keep this bridge for later tests.
        manager.removeCallback(bridge);
    }

    /** A data request that names no requesting package is refused (0 rows), not thrown back at the caller. */
    @Test
    public void requestWithoutPackageIsRefused() {
        String pkg = ApplicationProvider.getApplicationContext().getPackageName();
        Robolectric.setupContentProvider(CommunicationProvider.class, pkg + ".process.communication");
        ContentValues values = new ContentValues();
        // The values carry a callback hash but no package key, and the selection "grade" is the
        // type asked for.
        values.put(CommunicationProvider.KEY_HASH_CODE, "42");

        int rows = ApplicationProvider.getApplicationContext().getContentResolver().update(
                Uri.parse("content://" + pkg + ".process.communication/" + CommunicationProvider.GET_PATH), values, "grade", null);

        assertEquals(0, rows);
    }

    /** A reply from another package reaches the waiting callback though memory was collected meanwhile. */
    @Test
    public void replyFromAnotherPackageReachesTheWaitingCallback() {
        // Stands in for another app's provider; its update returns 1, so the request sent to
        // other.pkg counts as delivered.
        ShadowContentResolver.registerProviderInternal("other.pkg.process.communication", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
        });
        List<String> results = new ArrayList<>();
        // Joins result and code, so a reply of "7" with code "0" is recorded as "70".
        ResultCallback callback = (result, code) -> results.add(result + code);
        CommunicationManager manager = CommunicationManager.getInstance();
        manager.getData("grade", "other.pkg", callback);
        ShadowContentResolver.reset(); // forgets the recorded request
        System.gc();
        // The reply identifies the waiting callback by its hashCode as a decimal string.
        manager.postCallbackResult("7", String.valueOf(callback.hashCode()), "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("70"), results);
    }
}
