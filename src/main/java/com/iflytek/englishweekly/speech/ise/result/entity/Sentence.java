package com.iflytek.englishweekly.speech.ise.result.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One sentence of an evaluation result, with its words in reading order.
 */
public class Sentence {
    public String content;
    public float total_score;
    public List<Word> words = new ArrayList<>();
}
