/*
 * Builds a random id from 16 bytes: whole seconds since the epoch, the low 32 bits of
 * System.nanoTime and two SecureRandom ints, each converted by ByteConverter.intToBytes and
 * concatenated before Base64 encoding. getId is the public wrapper around generateId.
 */
package com.iflytek.elpmobile.apm.udid.source;

import com.iflytek.elpmobile.apm.udid.util.Base64Utils;
import com.iflytek.elpmobile.apm.udid.util.ByteConverter;

import java.security.SecureRandom;

/**
 * 随机id生成类
 *
 */
public class RandomIdGenerator {
    /**
     * 生成器
     *
     * @return 随机id
     */
    private String generateId() {
        // Integer division keeps whole seconds before the cast to int.
        final int timestamp = (int) (System.currentTimeMillis() / 1000);
        final int machineID = (int) System.nanoTime();
        final int incrementID = new SecureRandom().nextInt();
        final int secondRandom = new SecureRandom().nextInt();

        byte[] b1 = ByteConverter.intToBytes(timestamp);
        byte[] b2 = ByteConverter.intToBytes(machineID);
        byte[] b3 = ByteConverter.intToBytes(incrementID);
        byte[] b4 = ByteConverter.intToBytes(secondRandom);

        byte[] bs = new byte[16];
        // Four bytes are taken from each converted int, filling offsets 0, 4, 8 and 12 of the
        // 16-byte buffer.
        System.arraycopy(b1, 0, bs, 0, 4);
        System.arraycopy(b2, 0, bs, 4, 4);
        System.arraycopy(b3, 0, bs, 8, 4);
        System.arraycopy(b4, 0, bs, 12, 4);

        return Base64Utils.encodeBase64(bs);
    }

    public String getId() {
        return generateId();
    }
}
