package com.iflytek.englishweekly.speech.utils;

import com.iflytek.elpmobile.jni.LameMp3;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes the speech engine's raw audio (16 kHz, mono, 16-bit PCM) to MP3 with the app's LAME
 * binding.
 */
public class Pcm2Mp3Util {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    /** LAME's mono channel mode. */
    private static final int MODE_MONO = 3;
    private static final int BIT_RATE = 32;
    private static final int QUALITY = 5;

    /**
     * Writes mp3Path from pcmPath. Returns false when a file cannot be read or written.
     */
    public static boolean pcmToMp3(String pcmPath, String mp3Path) {
        LameMp3 lame = LameMp3.getLameMp3();
        long handle = lame.createHandle(CHANNELS, SAMPLE_RATE, SAMPLE_RATE, MODE_MONO, BIT_RATE, QUALITY);
        byte[] pcm = new byte[8192];
        // LAME's worst case: 1.25 bytes per sample plus 7200.
        byte[] mp3 = new byte[(int) (1.25 * pcm.length / 2) + 7200];
        try (InputStream in = new FileInputStream(pcmPath);
             OutputStream out = new FileOutputStream(mp3Path)) {
            int n;
            while ((n = in.read(pcm)) != -1) {
                int encoded = lame.encodeMp3(handle, pcm, n, mp3, mp3.length);
                if (encoded > 0) {
                    out.write(mp3, 0, encoded);
                }
            }
            int flushed = lame.flush(handle, mp3, mp3.length);
            if (flushed > 0) {
                out.write(mp3, 0, flushed);
            }
            return true;
        } catch (IOException e) {
            SpeechLogger.e("Pcm2Mp3Util", "pcmToMp3 failed: " + e.getMessage());
            return false;
        } finally {
            lame.destroyHandle(handle);
        }
    }
}
