package com.iflytek.englishweekly.speech.ise.result;

import com.iflytek.englishweekly.speech.ise.result.entity.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one spoken-language evaluation: the category evaluated, whether the engine
 * rejected the speech (and why), its length and the scores.
 */
public class IseResult {
    public String category;
    public String except_info;
    public boolean is_rejected;
    public int time_len;

    public float total_score;
    public float accuracy_score;
    public float fluency_score;
    public float integrity_score;
    public float standard_score;
    public float phone_score;
    public float tone_score;

    public List<Sentence> sentences = new ArrayList<>();
}
