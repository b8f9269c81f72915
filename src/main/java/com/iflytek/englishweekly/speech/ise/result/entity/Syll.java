package com.iflytek.englishweekly.speech.ise.result.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One syllable of an evaluated word (dp_message as in {@link Word}).
 */
public class Syll {
    public String content;
    public int dp_message;
    public List<Phone> phones = new ArrayList<>();
}
