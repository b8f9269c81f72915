/*
 * Hashes with a fresh MessageDigest for each call, so calls share no state.
 */
package upload.client.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of request bodies.
 */
public final class DigestUtil {
    private DigestUtil() {
    }

    public static byte[] md5(String text) {
        // Null text hashes as empty input.
        return digest("MD5", text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] sha1(byte[] data) {
        return digest("SHA-1", data);
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
