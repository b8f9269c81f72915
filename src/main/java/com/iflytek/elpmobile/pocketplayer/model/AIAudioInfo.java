/*
 * Maps string keys for prompt sounds to raw audio resource ids, and a subset of those keys to
 * string resource ids for their on-screen text. Both tables are static and filled once when the
 * class loads. An instance holds only a key (type), and the two getters look that key up in the
 * matching table, returning -1 when it is absent. The same key can therefore yield a valid audio
 * id and -1 for text, because only the interact-voice keys appear in both tables.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 文件说明：
 * 包含视频切换播放的音频文件和音频文案
 */
public class AIAudioInfo implements Serializable {

    /**
     * Key-to-audio table, filled by an instance initializer of an anonymous HashMap subclass. It
     * is mutable and shared by every AIAudioInfo, so a put from anywhere changes the result of
     * getAudioRes for all instances. A lookup with a key not listed here, for example "audioE",
     * falls through to -1 in getAudioRes.
     */
    public static final HashMap<String, Integer> audioRes = new HashMap<String, Integer>() {
        {
            put("audioA", R.raw.kdkt_zb_ai_audio_a);
            put("audioB", R.raw.kdkt_zb_ai_audio_b);
            put("audioC", R.raw.kdkt_zb_ai_audio_c);
            put("audioD", R.raw.kdkt_zb_ai_audio_d);
            put("audioF", R.raw.kdkt_zb_ai_audio_f);
            put("audioG", R.raw.kdkt_zb_ai_audio_g);
            put("audioH", R.raw.kdkt_zb_ai_audio_h);
            put("audioI", R.raw.kdkt_zb_ai_audio_i);
            put("audioJ", R.raw.kdkt_zb_ai_audio_j);
            put("audioK", R.raw.kdkt_zb_ai_audio_k);
            put("audioL", R.raw.kdkt_zb_ai_audio_l);
            put("audioM", R.raw.kdkt_zb_ai_audio_m);
            put("audioN", R.raw.kdkt_zb_ai_audio_n);
            // Evaluated once, during static initialization of this class, so the choice between
            // the two raw files is fixed by whatever HostManger reports at that moment and is not
            // re-read on later lookups.
            put("audioP", HostManger.getInstance().isZXS() ? R.raw.kdkt_zb_ai_audio_p_zxs : R.raw.kdkt_zb_ai_audio_p);
            put("kdkt_failed_audio", R.raw.kdkt_failed_audio);
            put("kdkt_success_audio", R.raw.kdkt_success_audio);
            put("kdkt_failed_to_success_audio", R.raw.kdkt_failed_to_success_audio);
            put("kdkt_zb_ai_audio_o", R.raw.kdkt_zb_ai_audio_o);
            put("kdkt_hx_pre_test_guide", R.raw.kdkt_hx_pre_test_guide);
            put("kdkt_zb_interact_voice_1", R.raw.kdkt_zb_interact_voice_1);
            put("kdkt_zb_interact_voice_2", R.raw.kdkt_zb_interact_voice_2);
            put("kdkt_zb_interact_voice_3", R.raw.kdkt_zb_interact_voice_3);
            put("kdkt_zb_interact_voice_4", R.raw.kdkt_zb_interact_voice_4);
            put("kdkt_zb_interact_voice_5", R.raw.kdkt_zb_interact_voice_5);
            put("kdkt_zb_interact_voice_6", R.raw.kdkt_zb_interact_voice_6);
            put("kdkt_zb_interact_voice_7", R.raw.kdkt_zb_interact_voice_7);
            put("kdkt_zb_interact_voice_8", R.raw.kdkt_zb_interact_voice_8);
            put("kdkt_zb_interact_voice_9", R.raw.kdkt_zb_interact_voice_9);
            put("kdkt_zb_interact_voice_10", R.raw.kdkt_zb_interact_voice_10);
            put("kdkt_zb_interact_voice_11", R.raw.kdkt_zb_interact_voice_11);
            put("kdkt_zb_interact_voice_12", R.raw.kdkt_zb_interact_voice_12);
            put("kdkt_zb_interact_voice_13", R.raw.kdkt_zb_interact_voice_13);
            put("kdkt_zb_interact_voice_14", R.raw.kdkt_zb_interact_voice_14);
            put("kdkt_zb_interact_voice_15", R.raw.kdkt_zb_interact_voice_15);
            put("kdkt_zb_interact_voice_16", R.raw.kdkt_zb_interact_voice_16);
            put("kdkt_zb_interact_voice_17", R.raw.kdkt_zb_interact_voice_17);
            put("kdkt_zb_interact_voice_18", R.raw.kdkt_zb_interact_voice_18);
            put("kdkt_zb_interact_voice_19", R.raw.kdkt_zb_interact_voice_19);
            put("kdkt_zb_interact_voice_20", R.raw.kdkt_zb_interact_voice_20);
            put("kdkt_zb_interact_voice_21", R.raw.kdkt_zb_interact_voice_21);
            put("kdkt_zb_interact_voice_22", R.raw.kdkt_zb_interact_voice_22);
            put("kdkt_zb_interact_voice_23", R.raw.kdkt_zb_interact_voice_23);
            put("kdkt_zb_interact_voice_24", R.raw.kdkt_zb_interact_voice_24);
            put("kdkt_zb_interact_voice_25", R.raw.kdkt_zb_interact_voice_25);
            put("kdkt_zb_interact_voice_26", R.raw.kdkt_zb_interact_voice_26);
            put("kdkt_zb_interact_voice_27", R.raw.kdkt_zb_interact_voice_27);
            put("kdkt_zb_interact_voice_28", R.raw.kdkt_zb_interact_voice_28);
            put("kdkt_zb_interact_voice_29", R.raw.kdkt_zb_interact_voice_29);
            put("kdkt_zb_interact_voice_30", R.raw.kdkt_zb_interact_voice_30);
            put("kdkt_zb_interact_voice_31", R.raw.kdkt_zb_interact_voice_31);
            put("kdkt_zb_interact_voice_32", R.raw.kdkt_zb_interact_voice_32);
            put("kdkt_zb_hx_chest_reward_open", R.raw.kdkt_zb_hx_chest_reward_open);
            put("kdkt_zb_hx_chest_reward_thumb_up", R.raw.kdkt_zb_hx_chest_reward_thumb_up);
            put("kdkt_zb_hx_chest_reward_unlock_get", R.raw.kdkt_zb_hx_chest_reward_unlock_get);
            put("kdkt_zb_hx_pk_victory", R.raw.kdkt_zb_hx_pk_victory);
            put("kdkt_zb_hx_pk_good", R.raw.kdkt_zb_hx_pk_good);
        }
    };
    /**
     * Text table covering only the 32 kdkt_zb_interact_voice_N keys, whose names match those in
     * audioRes. For any other key, such as "audioA" or "kdkt_success_audio", getAudioTextRes
     * returns -1 even though getAudioRes returns an id.
     */
    public static final HashMap<String, Integer> audioTextRes = new HashMap<String, Integer>() {
        {
            put("kdkt_zb_interact_voice_1", R.string.kdkt_zb_interact_voice_1);
            put("kdkt_zb_interact_voice_2", R.string.kdkt_zb_interact_voice_2);
            put("kdkt_zb_interact_voice_3", R.string.kdkt_zb_interact_voice_3);
            put("kdkt_zb_interact_voice_4", R.string.kdkt_zb_interact_voice_4);
            put("kdkt_zb_interact_voice_5", R.string.kdkt_zb_interact_voice_5);
            put("kdkt_zb_interact_voice_6", R.string.kdkt_zb_interact_voice_6);
            put("kdkt_zb_interact_voice_7", R.string.kdkt_zb_interact_voice_7);
            put("kdkt_zb_interact_voice_8", R.string.kdkt_zb_interact_voice_8);
            put("kdkt_zb_interact_voice_9", R.string.kdkt_zb_interact_voice_9);
            put("kdkt_zb_interact_voice_10", R.string.kdkt_zb_interact_voice_10);
            put("kdkt_zb_interact_voice_11", R.string.kdkt_zb_interact_voice_11);
            put("kdkt_zb_interact_voice_12", R.string.kdkt_zb_interact_voice_12);
            put("kdkt_zb_interact_voice_13", R.string.kdkt_zb_interact_voice_13);
            put("kdkt_zb_interact_voice_14", R.string.kdkt_zb_interact_voice_14);
            put("kdkt_zb_interact_voice_15", R.string.kdkt_zb_interact_voice_15);
            put("kdkt_zb_interact_voice_16", R.string.kdkt_zb_interact_voice_16);
            put("kdkt_zb_interact_voice_17", R.string.kdkt_zb_interact_voice_17);
            put("kdkt_zb_interact_voice_18", R.string.kdkt_zb_interact_voice_18);
            put("kdkt_zb_interact_voice_19", R.string.kdkt_zb_interact_voice_19);
            put("kdkt_zb_interact_voice_20", R.string.kdkt_zb_interact_voice_20);
            put("kdkt_zb_interact_voice_21", R.string.kdkt_zb_interact_voice_21);
            put("kdkt_zb_interact_voice_22", R.string.kdkt_zb_interact_voice_22);
            put("kdkt_zb_interact_voice_23", R.string.kdkt_zb_interact_voice_23);
            put("kdkt_zb_interact_voice_24", R.string.kdkt_zb_interact_voice_24);
            put("kdkt_zb_interact_voice_25", R.string.kdkt_zb_interact_voice_25);
            put("kdkt_zb_interact_voice_26", R.string.kdkt_zb_interact_voice_26);
            put("kdkt_zb_interact_voice_27", R.string.kdkt_zb_interact_voice_27);
            put("kdkt_zb_interact_voice_28", R.string.kdkt_zb_interact_voice_28);
            put("kdkt_zb_interact_voice_29", R.string.kdkt_zb_interact_voice_29);
            put("kdkt_zb_interact_voice_30", R.string.kdkt_zb_interact_voice_30);
            put("kdkt_zb_interact_voice_31", R.string.kdkt_zb_interact_voice_31);
            put("kdkt_zb_interact_voice_32", R.string.kdkt_zb_interact_voice_32);
        }
    };

    /**
     * Lookup key into both static tables; set only by the constructor.
     */
    private String type;

    /**
     * A null type is accepted; HashMap.containsKey(null) is false here, so both getters then
     * return -1.
     */
    public AIAudioInfo(String type) {
        this.type = type;
    }

    /**
     * The containsKey check guards the unboxing of the Integer from get, which would throw on a
     * missing key. Example: new AIAudioInfo("audioB").getAudioRes() yields
     * R.raw.kdkt_zb_ai_audio_b, while "audioZ" yields -1.
     */
    public int getAudioRes() {
        if (audioRes.containsKey(type)) {
            return audioRes.get(type);
        }
        // -1 is the not-found sentinel; callers must test for it before passing the value to
        // resource APIs.
        return -1;
    }

    /**
     * Same lookup pattern as getAudioRes against the text table. For example,
     * "kdkt_zb_interact_voice_5" yields R.string.kdkt_zb_interact_voice_5, and "audioP" yields -1.
     */
    public int getAudioTextRes() {
        if (audioTextRes.containsKey(type)) {
            return audioTextRes.get(type);
        }
        return -1;
    }
}
