/*
 * Creates a new identifier: a 16-character slice of the MD5 hex of a random UUID, followed by the
 * Base64 of a binary payload built from that slice. generate computes the slice first because
 * buildPayload mixes it into an HMAC-SHA1 value at the end of the payload.
 */
package com.iflytek.elpmobile.apm.udid.source;

import com.iflytek.elpmobile.apm.udid.util.Base64Utils;
import com.iflytek.elpmobile.apm.udid.util.ByteConverter;
import com.iflytek.elpmobile.apm.udid.util.AppContext;
import com.iflytek.elpmobile.apm.udid.util.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * udid生成类
 *
 */
public class UdidGenerator {

    /**
     * Payload layout, 18 bytes: 4 of seconds timestamp, 4 random, the version byte 2, the byte 40,
     * 4 from hashing a RandomIdGenerator id, then 4 derived from the HMAC.
     */
    private byte[] buildPayload(String sign) throws IOException {

        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        final int timestamp = (int) (System.currentTimeMillis() / 1000);
        final int incrementID = new SecureRandom().nextInt();
        final byte version = 2;

        byte[] b1 = ByteConverter.intToBytes(timestamp);
        byte[] b2 = ByteConverter.intToBytes(incrementID);
        buffer.write(b1, 0, 4);
        buffer.write(b2, 0, 4);

        buffer.write(version);
        buffer.write(4 * 10);

        int uniqueIdHash = AppContext.javaHash(new RandomIdGenerator().getId());
        byte[] b4 = ByteConverter.intToBytes(uniqueIdHash);
        buffer.write(b4, 0, 4);

        final ByteArrayOutputStream execDataBuffer = new ByteArrayOutputStream();
        // The HMAC input is the sign text followed by the first 14 payload bytes, so the final
        // four bytes depend on both.
        execDataBuffer.write(sign.getBytes());
        execDataBuffer.write(buffer.toByteArray());

        final byte[] sha1 = DigestUtils.hmacSha1(execDataBuffer.toByteArray(),
                "edu_hmac_sha1_data".getBytes());
        // The HMAC bytes become a String in the platform charset and are reduced to four bytes
        // through AppContext.javaHash.
        final byte[] b5 =
                ByteConverter.intToBytes(AppContext.javaHash(new String(sha1)));

        buffer.write(b5, 0, 4);

        return buffer.toByteArray();
    }


    public String generate() throws IOException {
        // substring(8, 24) keeps the middle 16 of the 32 hex digits.
        final String sign =
                DigestUtils.md5Hex(UUID.randomUUID().toString()).substring(8, 24);
        return sign + Base64Utils.encodeBase64(buildPayload(sign));
    }
}
