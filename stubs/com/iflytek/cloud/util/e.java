// Stand-in for the maker's speech SDK's volume helper, under the short name the app's code uses
// (com.iflytek.cloud.util.e): a(pcm, length) gives the loudness of 16-bit little-endian PCM as a
// level from 0 to 30.
package com.iflytek.cloud.util;

public final class e {

    private e() {
    }

    public static int a(byte[] pcm, int length) {
        int samples = Math.min(length, pcm.length) / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        if (rms < 1) {
            return 0;
        }
        double db = 20 * Math.log10(rms / Short.MAX_VALUE) + 90;
        return (int) Math.max(0, Math.min(30, db / 3));
    }
}
