/*
 * Builds streaming text-to-speech requests and saves synthesized audio, held as a List of Byte, to
 * local files; subclasses implement onSuccess to handle each streamed response.
 * putListVoiceToLocal uses initFile to map each format in the request to a path in outPathsMap and
 * writes the bytes. It removes a format's entry when its write, mp3 encoding or wav conversion
 * fails. For "wav", the bytes first go to a .pcm file that copyWaveFile converts at the request's
 * sample rate. initPCMFile and putPCMVoiceToLocal form a separate path that writes only the raw
 * .pcm file, whose location is kept in audioPath. Every request builder gets a freshly built Base
 * header.
 */
package com.iflytek.serivces.grpc.synthesis;

import ixlebex.ChineseTextToVoice;

import com.google.common.primitives.Bytes;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.mp3recorder.IChangePcm2WavCallback;
import com.iflytek.mp3recorder.IChangePcmToMp3Callback;
import com.iflytek.mp3recorder.VoiceUtils;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class BaseSynthesisVoiceService extends BaseService {
    // 合成mp3第n段存在单独里面。
    protected List<Byte> saveLastVoice;
    protected ArrayList<Byte> voiceDataList;
    /**
     * initPCMFile assigns this only when the prepared path is non-empty; otherwise the earlier
     * value stays.
     */
    protected String audioPath;
    /**
     * initFile rebuilds this map on each call. Failed writes and failed mp3 or wav conversions
     * remove entries, so it ends up holding only the outputs that were produced.
     */
    protected Map<String, String> outPathsMap = new HashMap<>();

    /**
     * 转为mp3音频本地文件
     */
    protected void changeToMp3(List<Byte> datas, FileOutputStream dataOutputStream) {
        // The input is copied so that appending saveLastVoice leaves the caller's list unchanged.
        // For example, 4 input bytes plus 2 saved bytes send a 6-byte array to the encoder, with
        // the saved bytes after the input.
        List<Byte> mp3Datas = new ArrayList<>(datas);
        mp3Datas.addAll(saveLastVoice);
        // Bytes.toArray unboxes the list into the primitive array the encoder takes.
        VoiceUtils.getInstance().pcm2Mp3(Bytes.toArray(mp3Datas), new IChangePcmToMp3Callback() {
            @Override
            public void onSuccess(byte[] mp3Bytes, int length) {
                try {
                    dataOutputStream.write(mp3Bytes, 0, length);
                } catch (Exception | Error e) {
                    Logcat.i(AIConfig.TAG, "mp3转码失败");
                    outPathsMap.remove("mp3");
                } finally {
                    // Both buffers are emptied whether or not the write succeeded, so saved bytes
                    // are never encoded twice.
                    mp3Datas.clear();
                    saveLastVoice.clear();
                }
            }

            @Override
            public void onFail() {
                Logcat.i(AIConfig.TAG, "mp3转码失败");
                outPathsMap.remove("mp3");
                mp3Datas.clear();
                saveLastVoice.clear();
            }
        });
    }

    /**
     * 清除合成音频数据缓存
     *
     * @param id 录音机音频id （0为无录音功能）
     */
    protected void clearData(int id) {
        if (BaseUtils.isEmptyList(voiceDataList)) {
            voiceDataList = new ArrayList<>();
        } else {
            voiceDataList.clear();
        }
        if (BaseUtils.isEmptyList(saveLastVoice)) {
            saveLastVoice = new ArrayList<>();
        } else {
            saveLastVoice.clear();
        }

        if (id != 0) {
            VoiceUtils.getInstance().register(id, 2, 44100, 32, 7);
        }
    }

    /**
     * 获取请求Base参数，及请求合成音频参数
     *
     * @param param 合成音频请求参数
     */
    @NotNull
    protected ChineseTextToVoice.TtsRequestStreaming.Builder getSynthesisVoiceParam(SynthesisVoiceRequest param) {
        // A new header is built on every call, so the request id and token come from createBase at
        // that moment.
        Base createBase = createBase(AIService.getInstance().getContext());
        ChineseTextToVoice.Base base = ChineseTextToVoice.Base.newBuilder().
                setUid(createBase.getUid()).
                setVersion(createBase.getVersion()).
                setDf(createBase.getDf()).
                setRequestId(createBase.getRequestId()).
                setAppId(createBase.getAppId()).
                setDeviceId("").
                setAccessToken(createBase.getAccessToken()).
                build();
        // Returns the builder unbuilt, so the caller can still adjust fields before building.
        // Every request built here carries endFlag true.
        return ChineseTextToVoice.TtsRequestStreaming.newBuilder().
                setBase(base).
                setEndFlag(true).
                setPhoneticAlphabet(param.getPhoneticAlphabet()).
                setPitch(param.getPitch()).
                setSampleRate(param.getSampleRate()).
                setSpeed(param.getSpeed()).
                setText(param.getText()).
                setVoiceName(param.getVoiceName()).
                putAllExtParams(param.getExtParam()).
                setVolume(param.getVolume());
    }

    /**
     * 初始化本地音频文件
     */
    protected void initFile(SynthesisVoiceRequest param) {
        outPathsMap.clear();
        for (String format : param.getFormats()) {
            String dataPath = AIConfig.BASE_VOICE_SAVE_PATH;
            // "wav" becomes a .pcm file for later conversion. Example: requesting ["wav","pcm"]
            // puts the same .pcm path under both keys.
            String fileName = AIConfig.BASE_VOICE_SAVE_NAME + "." + (format.equals("wav") ? "pcm" : format);
            String audioPath = dataPath + "/" + fileName;
            if (!FileUtils.isFileExist(dataPath)) {
                boolean folder = FileUtils.createFolder(dataPath);
                // A failed folder creation blanks the path, which keeps the format out of the map.
                if (!folder) {
                    audioPath = "";
                }
            }

            if (!FileUtils.isFileExist(audioPath)) {
                boolean file = FileUtils.createFile(dataPath, fileName);
                if (file) {
                    Logcat.i(AIConfig.TAG, "synthesis path : " + audioPath);
                } else {
                    audioPath = "";
                }
            }

            // Only formats whose file exists or was created get an entry.
            if (!BaseUtils.isEmptyStr(audioPath)) {
                outPathsMap.put(format, audioPath);
            }
        }
    }

    /**
     * 初始化本地音频文件（pcm音频文件）
     */
    protected void initPCMFile(SynthesisVoiceRequest param) {
        String dataPath = AIConfig.BASE_VOICE_SAVE_PATH;
        // This uses the same .pcm name that initFile uses for "pcm" and "wav", so the two saving
        // paths write to the same file.
        String fileName = AIConfig.BASE_VOICE_SAVE_NAME + ".pcm";
        String audioPath = dataPath + "/" + fileName;
        if (!FileUtils.isFileExist(dataPath)) {
            boolean folder = FileUtils.createFolder(dataPath);
            if (!folder) {
                audioPath = "";
            }
        }

        if (!FileUtils.isFileExist(audioPath)) {
            boolean file = FileUtils.createFile(dataPath, fileName);
            if (file) {
                Logcat.i(AIConfig.TAG, "synthesis path : " + audioPath);
            } else {
                audioPath = "";
            }
        }

        // A blank path leaves the audioPath field unchanged.
        if (!BaseUtils.isEmptyStr(audioPath)) {
            this.audioPath = audioPath;
        }
    }

    /**
     * 将合成的音频数据存储到本地
     *
     * @param input  音频数据
     * @param param
     */
    protected void putListVoiceToLocal(List<Byte> input, SynthesisVoiceRequest param, AISynthesisVoiceCallback callBack) {
        // 存储合成音频
        initFile(param);
        // Returns without writing when no requested format could get a file.
        if (BaseUtils.isEmptyMap(outPathsMap)) {
            return;
        }

        // The loop walks the request's formats, not the map keys. A format whose file could not be
        // created in this call has no entry and is skipped.
        for (String type : param.getFormats()) {
            if (!outPathsMap.containsKey(type)) {
                continue;
            }
            // try-with-resources closes the stream when the switch completes, including after
            // changeToMp3 returns.
            try (FileOutputStream outputStream = new FileOutputStream(outPathsMap.get(type))) {
                switch (type) {
                    case "mp3":
                        changeToMp3(input, outputStream);
                        break;
                    case "pcm":
                    // Every non-mp3 format, including "wav", gets the raw bytes.
                    default:
                        outputStream.write(Bytes.toArray(input));
                        break;
                }
            } catch (IOException e) {
                Logcat.e(AIConfig.TAG, e.getMessage());
                // Dropping the entry keeps the map listing only files that were written.
                outPathsMap.remove(type);
            }
        }

        // Conversion runs only after every file stream in the loop has been closed.
        if (outPathsMap.containsKey("wav")) {
            String pcmPath = outPathsMap.get("wav");
            // The request's sample rate is passed as the second argument, so the conversion uses
            // the rate the audio was requested at.
            VoiceUtils.copyWaveFile(pcmPath, param.getSampleRate(), 1, new IChangePcm2WavCallback() {
                @Override
                public void onFail(Exception e) {
                    outPathsMap.remove("wav");
                    Logcat.e(AIConfig.TAG, e.getMessage());
                }

                @Override
                public void onSuccess(String wavPath) {
                    outPathsMap.put("wav", wavPath);
                    // The intermediate .pcm file is deleted only when "pcm" was not also
                    // requested, because otherwise that entry still points to it.
                    if (!outPathsMap.containsKey("pcm")){
                        FileUtils.deleteFile(pcmPath);
                    }
                    Logcat.d(AIConfig.TAG, outPathsMap);
                }

            });
        }

    }

    /**
     * 将合成的音频数据存储到本地
     *
     * @param input 音频数据
     * @param param
     */
    protected void putPCMVoiceToLocal(List<Byte> input, SynthesisVoiceRequest param) {
        // 存储合成音频
        initPCMFile(param);
        // Returns when initPCMFile has never produced a usable path.
        if (BaseUtils.isEmptyStr(audioPath)) {
            return;
        }

        // Truncates the file and writes the whole input at once. An I/O error is only logged, and
        // no field changes.
        try (FileOutputStream outputStream = new FileOutputStream(audioPath)) {
            outputStream.write(Bytes.toArray(input));
        } catch (IOException e) {
            Logcat.e(AIConfig.TAG, e.getMessage());
        }

    }

    /**
     * 合成音频返回结果
     *
     * @param respStream
     * @param callBack
     */
    protected abstract void onSuccess(ChineseTextToVoice.TtsResponseStreaming respStream, AISynthesisVoiceCallback callBack);
}
