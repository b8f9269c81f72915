// Stand-in for Tencent Cloud's SubsamplingUtil (com.tencent.qcloud.image.decoder.subsampling): the
// bytes behind a content, file or resource Uri.
package com.tencent.qcloud.image.decoder.subsampling;

import android.content.Context;
import android.net.Uri;

import com.tencent.qcloud.image.decoder.utils.ResourcesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class SubsamplingUtil {

    private SubsamplingUtil() {
    }

    public static byte[] getBytes(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
            return ResourcesUtil.inputStreamToBytes(in);
        }
    }
}
