package com.iflytek.englishweekly.speech.ise.result.entity;

/**
 * One phone of an evaluated syllable. For Chinese, err_msg is 0 when read right, 1 for a wrong
 * initial or final (is_yun tells which), 2 for a wrong tone and 3 for both.
 */
public class Phone {
    public String content;
    public int dp_message;
    public int err_msg;
    public boolean is_yun;
}
