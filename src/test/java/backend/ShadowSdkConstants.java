package backend;

import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-host stand-in for SdkConstants' static initializer. The class parses two SDK app ids out of
 * hidden config as decimal ints; the native stand-in decodes nothing (it hands the hidden text
 * back), so the parse would fail and, with it, every request through the player's params
 * interceptor, which reads the class's request markers. Here the markers and the other values are
 * set as the class sets them, and the two ids, which nothing on the host uses, are 0.
 */
@Implements(SdkConstants.class)
public class ShadowSdkConstants {

    @Implementation
    protected static void __staticInitializer__() {
        set("IGNORE_REQUEST_PARAMS_INTERCEPTOR", new Object());
        set("REQUEST_NOT_NEED_TOKEN", new Object());
        set("REQUEST_NOT_NEED_INTERCEPTOR", new Object());
        set("RELEASE_SDK_APP_ID", 0);
        set("TEST_SDK_APP_ID", 0);
        set("CORRECT_APP_ID", RC4Utils.jniDecrytoConfig("40637299b6c4a028bb8040590f"));
        set("CORRECT_APP_KEY", RC4Utils.jniDecrytoConfig("5bdee27de20aa28ce9307a46db89e39f"));
        set("RUN_TIME_LOG_APP_ID", RC4Utils.jniDecrytoConfig(KDKTConfig.isTestEnvironment ? "5e786e95add0ef3c" : "4b6e6c84b0d2fd3b"));
        set("RUN_TIME_LOG_APP_SECRET", RC4Utils.jniDecrytoConfig(KDKTConfig.isTestEnvironment
                ? "4b632ed5f5c0bf3fe4d912511774f8bc3bcb5d8fdc356f519df44fbd13baec5b"
                : "51737491b2c9b87fe1881704492db9b67a8145d7dc772315ceb544b612a7ba"));
    }

    private static void set(String field, Object value) {
        ReflectionHelpers.setStaticField(SdkConstants.class, field, value);
    }
}
