/*
 * Under Robolectric, checks that clearing DeviceIdentifier's cache before any lookup still yields
 * a non-null serial number.
 */
package app.device.identifier;

import static org.junit.Assert.assertNotNull;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    @Test
    public void resetBeforeAnyLookupReadsTheSerialAgain() {
        DeviceIdentifier.resetCache();
        assertNotNull(DeviceIdentifier.getSerialNumber(ApplicationProvider.getApplicationContext()));
    }
}
