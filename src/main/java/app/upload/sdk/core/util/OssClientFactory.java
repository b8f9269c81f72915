package app.upload.sdk.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.iflytek.edu.upload.bean.SliceUploadParam;

/**
 * Builds the OSS client for one upload from the fetched configuration: STS credentials when a
 * security token came with it, the plain key pair otherwise.
 */
public final class OssClientFactory {
    private OssClientFactory() {
    }

    /**
     * @return null when the context, endpoint or key pair is missing
     */
    public static OSS create(Context context, SliceUploadParam config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getEndpoint())
                || TextUtils.isEmpty(config.getAccessKeyId()) || TextUtils.isEmpty(config.getAccessKeySecret())) {
            return null;
        }
        OSSCredentialProvider provider;
        if (!TextUtils.isEmpty(config.getSecurityToken())) {
            provider = new OSSStsTokenCredentialProvider(config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken());
        } else {
            provider = new OSSPlainTextAKSKCredentialProvider(config.getAccessKeyId(), config.getAccessKeySecret());
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        return new OSSClient(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                config.getEndpoint(), provider, conf);
    }
}
