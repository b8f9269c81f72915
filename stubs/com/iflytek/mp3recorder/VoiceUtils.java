// Stand-in for the mp3recorder module's VoiceUtils (com.iflytek.mp3recorder), which is not in the
// tree. copyWaveFile writes a real WAV file (16-bit PCM with a RIFF header) next to the PCM file;
// mp32Pcm decodes MP3 with the platform's MediaExtractor/MediaCodec and hands the PCM on in chunks.
// The platform has no MP3 encoder (the module's native LAME encoder is not rebuilt), so PCM-to-MP3
// encoding reports onFail; register/unRegister/flush only track the encoder settings.
package com.iflytek.mp3recorder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class VoiceUtils {

    private static final VoiceUtils INSTANCE = new VoiceUtils();

    private boolean registered;

    public static VoiceUtils getInstance() {
        return INSTANCE;
    }

    public void register(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        registered = true;
    }

    public void register(int inSampleRate, int outSampleRate, int outBitrate, int quality) {
        registered = true;
    }

    public void unRegister() {
        registered = false;
    }

    public void pcm2Mp2Flush() {
    }

    public void pcm2Mp3(byte[] pcm, IChangePcmToMp3Callback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    public void pcm2Mp3Sync(byte[] pcm, IChangePcmToMp3Callback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    /** Writes pcmPath's 16-bit samples as a .wav file beside it (same name, .wav). */
    public static void copyWaveFile(String pcmPath, int sampleRate, int channels, IChangePcm2WavCallback callback) {
        File pcm = new File(pcmPath);
        String name = pcm.getName();
        int dot = name.lastIndexOf('.');
        File wav = new File(pcm.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".wav");
        try (InputStream in = new FileInputStream(pcm); RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            byte[] buffer = new byte[8192];
            long dataLength = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                dataLength += n;
            }
            out.seek(0);
            out.write(waveHeader(dataLength, sampleRate, channels));
        } catch (IOException e) {
            if (callback != null) {
                callback.onFail(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(wav.getAbsolutePath());
        }
    }

    private static byte[] waveHeader(long dataLength, int sampleRate, int channels) {
        long byteRate = (long) sampleRate * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (dataLength + 36));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
        header.putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt((int) byteRate);
        header.putShort((short) (channels * 2)).putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataLength);
        return header.array();
    }

    /** Decodes the MP3 file to PCM on a worker thread: PCM chunks, then formatOver, or onFail. */
    public void mp32Pcm(final String mp3Path, final IChangeMp3ToPcmCallback callback) {
        new Thread(() -> {
            MediaExtractor extractor = new MediaExtractor();
            MediaCodec codec = null;
            try {
                extractor.setDataSource(mp3Path);
                int track = -1;
                MediaFormat format = null;
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat f = extractor.getTrackFormat(i);
                    String mime = f.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/")) {
                        track = i;
                        format = f;
                        break;
                    }
                }
                if (track < 0) {
                    throw new IOException("no audio track in " + mp3Path);
                }
                extractor.selectTrack(track);
                codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                codec.configure(format, null, null, 0);
                codec.start();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                boolean inputDone = false;
                boolean outputDone = false;
                while (!outputDone) {
                    if (!inputDone) {
                        int in = codec.dequeueInputBuffer(10_000);
                        if (in >= 0) {
                            ByteBuffer buffer = codec.getInputBuffer(in);
                            int size = extractor.readSampleData(buffer, 0);
                            if (size < 0) {
                                codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                                extractor.advance();
                            }
                        }
                    }
                    int out = codec.dequeueOutputBuffer(info, 10_000);
                    if (out >= 0) {
                        if (info.size > 0) {
                            ByteBuffer buffer = codec.getOutputBuffer(out);
                            byte[] chunk = new byte[info.size];
                            buffer.position(info.offset);
                            buffer.get(chunk);
                            callback.onSuccess(chunk);
                        }
                        codec.releaseOutputBuffer(out, false);
                        outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    }
                }
                callback.formatOver();
            } catch (IOException | RuntimeException e) {
                callback.onFail();
            } finally {
                if (codec != null) {
                    try {
                        codec.stop();
                    } catch (RuntimeException ignored) {
                        // not started
                    }
                    codec.release();
                }
                extractor.release();
            }
        }, "mp3-to-pcm").start();
    }
}
