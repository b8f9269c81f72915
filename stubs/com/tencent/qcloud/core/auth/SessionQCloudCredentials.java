// Stand-in for Tencent Cloud's SessionQCloudCredentials (com.tencent.qcloud.core.auth): temporary
// secret id and key with a session token.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials extends QCloudLifecycleCredentials {

    private final String secretId;
    private final String secretKey;
    private final String token;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        super(startTime, expiredTime);
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
    }

    @Override
    public boolean isValid() {
        return secretId != null && !secretId.isEmpty() && secretKey != null && !secretKey.isEmpty()
                && super.isValid();
    }
}
