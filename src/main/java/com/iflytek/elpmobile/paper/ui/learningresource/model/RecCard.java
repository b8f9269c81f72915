/*
 * Models a recommendation card, with titles, colors, subject, date, background images and a list
 * of items, and builds one from JSON through Gson. The parse helper returns null both for a null
 * argument and for any parse failure, so callers get a card or null and never an exception.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class RecCard implements Serializable {

    public static class CardItem implements Serializable {
        public String category;
        public String examId;
        public String paperId;
        public int downloadStatus;
        /**
         * dateTime is a long, so the JSON must carry it as a number that fits; a non-numeric value
         * makes parsing fail and the helper returns null.
         */
        public long dateTime;
        public String nav;
        public String exerciseId;
        public String title;
    }

    public static class BackgroundImg implements Serializable {
        public String bottom;
        public String header;
    }

    public String tips;
    public String subjectCode;
    public String subjectName;
    public String date;
    public String subtitleColor;
    public String subtitle;
    public String title;
    public String titleColor;
    public BackgroundImg backgroundImg;
    public List<CardItem> list;

    public static RecCard getRecCardFormJson(String json) {

        if (json == null) {
            return null;
        }

        // Static, final and transient fields are skipped; serializeNulls affects only writing
        // JSON, not this read.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL,Modifier.TRANSIENT,Modifier.STATIC).serializeNulls().create();

        try{
            return gson.fromJson(json,RecCard.class);
        }catch (Exception e){
            // malformed JSON yields null
        }
        return null;
    }
}
