// Stand-in for Tencent Cloud's BasicLifecycleCredentialProvider (com.tencent.qcloud.core.auth): asks
// the subclass for new credentials whenever it holds none that are still valid.
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials();

    /** Valid credentials, or null when the subclass gives none. */
    public synchronized QCloudLifecycleCredentials getCredentials() {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        return credentials != null && credentials.isValid() ? credentials : null;
    }
}
