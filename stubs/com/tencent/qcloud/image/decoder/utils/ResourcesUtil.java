// Stand-in for Tencent Cloud's ResourcesUtil (com.tencent.qcloud.image.decoder.utils): reads a stream
// to bytes.
package com.tencent.qcloud.image.decoder.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourcesUtil {

    private ResourcesUtil() {
    }

    public static byte[] inputStreamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
