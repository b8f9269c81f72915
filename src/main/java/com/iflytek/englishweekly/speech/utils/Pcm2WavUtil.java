/*
 * Copies the raw PCM file to the WAV path in 8 KB blocks, after a header built from the PCM file's
 * length. header() lays out its 44 bytes little-endian: the RIFF size, a fmt chunk for
 * uncompressed PCM, then the data size.
 */
package com.iflytek.englishweekly.speech.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps the speech engine's raw audio (16 kHz, mono, 16-bit little-endian PCM) in a WAV header.
 */
public class Pcm2WavUtil {

    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNELS = 1;
    public static final int BITS_PER_SAMPLE = 16;

    /**
     * Writes wavPath as pcmPath's samples behind a 44-byte RIFF header.
     *
     * @throws UncheckedIOException when either file cannot be read or written
     */
    public static void pcmToWav(String pcmPath, String wavPath) {
        // Read before the streams open; a missing file has length 0, and the FileInputStream below
        // then throws.
        long dataLength = new java.io.File(pcmPath).length();
        try (InputStream in = new FileInputStream(pcmPath);
             OutputStream out = new FileOutputStream(wavPath)) {
            out.write(header(dataLength));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static byte[] header(long dataLength) {
        // 1 channel × 16 bits / 8 = 2 bytes per frame, so the byte rate below is 16000 × 2 =
        // 32000.
        int blockAlign = CHANNELS * BITS_PER_SAMPLE / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size counts everything after its own 8 bytes: data plus 36, e.g. 32000 data bytes
        // gives 32036. The int cast keeps only the low 32 bits.
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (dataLength + 36));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
        // Format tag 1 marks uncompressed PCM.
        header.putShort((short) 1).putShort((short) CHANNELS).putInt(SAMPLE_RATE)
                .putInt(SAMPLE_RATE * blockAlign);
        header.putShort((short) blockAlign).putShort((short) BITS_PER_SAMPLE);
        // The data chunk size is the raw PCM byte count.
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataLength);
        return header.array();
    }
}
