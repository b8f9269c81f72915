/*
 * Creates a random per-request key and signs a request's fields with an HMAC under a secret,
 * returning the signature as text for the caller to attach.
 */
package upload.client.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * S-Auth request signing: HmacSHA1 under the secret over the signed fields, one per line, as
 * Base64 without line breaks.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String randomKey() {
        // A UUID's 36-character text loses its four hyphens, leaving 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String sign(String secret, String path, String version, String nonce, String timestamp,
                              String appId, String randomKey, String contentMd5) {
        // The field order is part of the signature, and a null field is joined as the text "null",
        // so reordering fields or passing null changes the result.
        String text = path + "\n" + version + "\n" + nonce + "\n" + timestamp + "\n" + appId + "\n"
                + randomKey + "\n" + contentMd5;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return EncodeUtil.encode(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Java requires HmacSHA1 on every platform, so the checked exception is rethrown
            // unchecked rather than passed to callers.
            throw new IllegalStateException(e);
        }
    }
}
