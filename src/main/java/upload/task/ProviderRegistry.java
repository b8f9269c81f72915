/*
 * Process-wide map from each UploadProvider's getName() to the provider, consulted by UploadJob
 * for provider ids without built-in handling; a duplicate name replaces the older entry.
 */
package upload.task;

import java.util.HashMap;

public class ProviderRegistry {
    private static final ProviderRegistry instance = new ProviderRegistry();

    public static ProviderRegistry getInstance() {
        return instance;
    }

    HashMap<String, UploadProvider> providers = new HashMap<>();

    public void register(UploadProvider provider) {
        providers.put(provider.getName(), provider);
    }
}
