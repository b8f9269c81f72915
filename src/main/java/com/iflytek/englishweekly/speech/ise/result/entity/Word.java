package com.iflytek.englishweekly.speech.ise.result.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One word of an evaluation result. dp_message tells how it was read (0 as written; 16 skipped,
 * 32 added, 64 repeated, 128 replaced).
 */
public class Word {
    public String content;
    public int dp_message;
    public float total_score;
    public List<Syll> sylls = new ArrayList<>();
}
