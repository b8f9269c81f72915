package upload.client.util;

import android.util.Base64;

/**
 * Base64 text of binary values; flags are android.util.Base64 flags such as NO_WRAP.
 */
public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String encode(byte[] data, int flags) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, flags);
    }
}
