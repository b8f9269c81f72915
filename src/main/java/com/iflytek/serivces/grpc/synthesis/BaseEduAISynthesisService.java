/*
 * Builds streaming text-to-speech requests and saves synthesized audio bytes to local files in one
 * or more formats; subclasses implement onSuccess to handle each streamed response. clearData
 * resets the byte buffers and can register a recorder id with VoiceUtils. putListVoiceToLocal
 * calls initFile to map each requested format to a file path in outPathsMap, writes the bytes, and
 * drops a format's entry whenever its write, mp3 encoding or wav conversion fails. A "wav" request
 * is first written as a .pcm file and then converted by VoiceUtils.copyWaveFile, so outPathsMap
 * ends up listing only the outputs that were produced.
 */
package com.iflytek.serivces.grpc.synthesis;

import ixlebex.ChineseTextToVoice;

import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.mp3recorder.IChangePcm2WavCallback;
import com.iflytek.mp3recorder.IChangePcmToMp3Callback;
import com.iflytek.mp3recorder.VoiceUtils;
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

public abstract class BaseEduAISynthesisService extends BaseService {
    // 合成mp3第n段存在单独里面。
    protected List<Byte> saveLastVoice;
    /**
     * clearData keeps this same list instance and clears it when isEmptyList reports it non-empty,
     * and otherwise replaces it with a new list.
     */
    protected ArrayList<Byte> voiceDataList;
    /**
     * initFile fills this anew on each call, and the write, mp3 and wav failure paths remove
     * entries.
     */
    protected Map<String, String> outPathsMap = new HashMap<>();
    /**
     * Built by the first getSynthesisVoiceParam call and reused by every later call on the same
     * instance, so the request id and access token stay those of that first call.
     */
    protected ChineseTextToVoice.Base base;

    /**
     * 转为mp3音频本地文件
     */
    protected void changeToMp3(byte[] bytes, FileOutputStream dataOutputStream) {
        // The whole PCM array goes to the encoder in one call. A failed encode or a failed write
        // removes "mp3" from outPathsMap, so callers never see an mp3 path for a file that was not
        // filled. Both paths clear saveLastVoice.
        VoiceUtils.getInstance().pcm2Mp3Sync(bytes, new IChangePcmToMp3Callback() {
            @Override
            public void onFail() {
                Logcat.i(AIConfig.TAG, "mp3转码失败");
                outPathsMap.remove("mp3");
                saveLastVoice.clear();
            }

            @Override
            public void onSuccess(byte[] bytes, int length) {
                try {
                    dataOutputStream.write(bytes, 0, length);
                } catch (Exception | Error e) {
                    Logcat.i(AIConfig.TAG, "mp3转码失败");
                    outPathsMap.remove("mp3");
                } finally {
                    saveLastVoice.clear();
                }
            }
        });
    }


    /**
     * 清除合成音频数据缓存
     *
     * @param id 录音机音频id （0为无录音功能）
     */
    protected void clearData(int id) {
        Logcat.i("BaseEduAISynthesisService", "clearData: ");
        // When isEmptyList reports the list empty, a new list replaces it; otherwise clear()
        // empties the existing instance in place.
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

        // Per the javadoc, id 0 means no recorder. Any other id is registered with the fixed
        // arguments shown.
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
        // Lazy creation: only the first request builds the header from createBase.
        if (base == null) {
            Base createBase = createBase(mContext);
            base = ChineseTextToVoice.Base.newBuilder().
                    setUid(createBase.getUid()).
                    setVersion(createBase.getVersion()).
                    setDf(createBase.getDf()).
                    setRequestId(createBase.getRequestId()).
                    setAppId(createBase.getAppId()).
                    setDeviceId("").
                    setAccessToken(createBase.getAccessToken()).
                    build();
            Logcat.i(AIConfig.TAG, "input" + createBase.getRequestId());
        }
        // Returns the builder rather than a built message, so the caller can still change fields
        // before building. Every request built here carries endFlag true.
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
                setLanguage(param.getLanguage()).
                setVolume(param.getVolume());
    }

    /**
     * 初始化本地音频文件
     */
    protected void initFile(List<String> formats) {
        // Cleared first, so paths from an earlier call never remain for formats that are not
        // requested now.
        outPathsMap.clear();
        for (String format : formats) {
            String dataPath = AIConfig.BASE_VOICE_SAVE_PATH;
            // A "wav" format is saved under the .pcm extension, because copyWaveFile converts it
            // afterwards. If both "wav" and "pcm" are requested, both map to the same file.
            String fileName = AIConfig.BASE_VOICE_SAVE_NAME + "." + (format.equals("wav") ? "pcm" : format);
            String audioPath = dataPath + "/" + fileName;
            if (!FileUtils.isFileExist(dataPath)) {
                boolean folder = FileUtils.createFolder(dataPath);
                // If the folder cannot be created, the path is blanked. A blank path is never put
                // in the map, even when the file check below still runs.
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

            // A format gets an entry only if its folder and file both exist or were created.
            if (!BaseUtils.isEmptyStr(audioPath)) {
                outPathsMap.put(format, audioPath);
            }
        }
    }

    /**
     * 将合成的音频数据存储到本地
     *
     * @param input  音频数据
     * @param format 保存格式，支持同时保存多种格式
     */
    protected void putListVoiceToLocal(byte[] input, List<String> format, int recorderId) {
        // 存储合成音频
        if (null == format || format.isEmpty()) {
            // With no formats, this returns before initFile, so outPathsMap keeps its previous
            // contents.
            return;
        }
        initFile(format);
        if (BaseUtils.isEmptyMap(outPathsMap)) {
            return;
        }

        for (String type : format) {
            FileOutputStream outputStream = null;
            try {
                String outPath = outPathsMap.get(type);
                // This skips a format whose file could not be prepared by initFile in this call.
                if (outPath == null) {
                    continue;
                }
                // FileOutputStream truncates the file, so each call overwrites the previous
                // synthesis output.
                outputStream = new FileOutputStream(outPath);
                switch (type) {
                    case "mp3":
                        changeToMp3(input, outputStream);
                        break;
                    case "pcm":
                    // Every format other than mp3, including "wav", gets the raw bytes. The wav
                    // file is produced from them after the loop.
                    default:
                        outputStream.write(input);
                        break;
                }
            } catch (IOException e) {
                Logcat.e(AIConfig.TAG, e.getMessage());
                // An I/O error removes only this format's entry. The loop then goes on with the
                // other formats.
                outPathsMap.remove(type);
            } finally {
                // The stream is closed whether or not the write succeeded.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Logcat.e(AIConfig.TAG, e.getMessage());
                    }
                }
            }
        }

        // This runs after the loop, so the .pcm file behind "wav" has been written and closed
        // before conversion. recorderId is passed as the second argument to copyWaveFile.
        if (outPathsMap.containsKey("wav")) {
            String pcmPath = outPathsMap.get("wav");
            VoiceUtils.copyWaveFile(pcmPath, recorderId, 1, new IChangePcm2WavCallback() {
                @Override
                public void onFail(Exception e) {
                    outPathsMap.remove("wav");
                    Logcat.e(AIConfig.TAG, e.getMessage());
                }

                @Override
                public void onSuccess(String wavPath) {
                    outPathsMap.put("wav", wavPath);
                    // Example: for formats ["wav"], the intermediate .pcm file is deleted. For
                    // ["wav","pcm"], it is kept because "pcm" still points to it.
                    if (!outPathsMap.containsKey("pcm")) {
                        FileUtils.deleteFile(pcmPath);
                    }
                    Logcat.d(AIConfig.TAG, outPathsMap);
                }

            });
        }

    }

    /**
     * 合成音频返回结果
     *
     * @param respStream
     * @param callBack
     */
    protected abstract void onSuccess(ChineseTextToVoice.TtsResponseStreaming respStream, EduAISynthesisVoiceCallback callBack);
}
