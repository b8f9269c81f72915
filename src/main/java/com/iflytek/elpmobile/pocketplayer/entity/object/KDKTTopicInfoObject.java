package com.iflytek.elpmobile.pocketplayer.entity.object;

/**
 * The question an answer sheet shows: its picture or HTML, its category and how many options it
 * offers.
 */
public class KDKTTopicInfoObject {
    public String contentImg;
    public String contentHtml;
    public String categoryCode;
    public int optionCount;
}
