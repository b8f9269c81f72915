/*
 * Walks the XML once with a pull parser, keeping only the latest sentence, word and syllable, so
 * each child element attaches to the most recent parent seen before it. The first category tag
 * outside rec_paper is remembered; the first category tag inside rec_paper creates the IseResult
 * through readTotals, and later sentence, word, syll and phone tags fill its tree. Missing or
 * malformed numeric attributes read as 0 instead of failing. A parse error anywhere discards the
 * partial result and returns null.
 */
package com.iflytek.englishweekly.speech.ise.result.xml;

import android.text.TextUtils;
import android.util.Xml;

import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.ise.result.entity.Phone;
import com.iflytek.englishweekly.speech.ise.result.entity.Sentence;
import com.iflytek.englishweekly.speech.ise.result.entity.Syll;
import com.iflytek.englishweekly.speech.ise.result.entity.Word;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the evaluation engine's XML result: the first category element names what was evaluated,
 * the category element inside rec_paper holds the scores, and its sentence/word/syll/phone
 * elements the reading in detail.
 */
public class XmlResultParser {

    /**
     * The same names as EvalParam.SeEvalType; a tag not listed here is never taken as a category.
     */
    private static final List<String> CATEGORIES = Arrays.asList("read_syllable", "read_word",
            "read_sentence", "read_chapter", "simple_expression", "topic");

    /**
     * Returns null when the text is empty, is not XML or holds no rec_paper result.
     */
    public IseResult parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        IseResult result = null;
        String category = null;
        // True only between the start and end tags of rec_paper.
        boolean inPaper = false;
        Sentence sentence = null;
        Word word = null;
        Syll syll = null;
        try {
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Checked before the START_TAG filter below, since that filter skips end tags.
                if (event == XmlPullParser.END_TAG && "rec_paper".equals(parser.getName())) {
                    inPaper = false;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("rec_paper".equals(name)) {
                    inPaper = true;
                } else if (!inPaper && category == null && CATEGORIES.contains(name)) {
                    // The outer element names the category evaluated; inside rec_paper a sentence
                    // reading may be reported under another category element.
                    category = name;
                } else if (inPaper && result == null && CATEGORIES.contains(name)) {
                    // The outer category wins: an outer read_chapter stays read_chapter whatever
                    // tag inside rec_paper carries the totals; without an outer one the inner
                    // tag's name is used. Only the first such tag counts, since result must still
                    // be null.
                    result = readTotals(parser, category != null ? category : name);
                } else if (result != null && "sentence".equals(name)) {
                    sentence = new Sentence();
                    sentence.content = parser.getAttributeValue(null, "content");
                    sentence.total_score = floatOf(parser, "total_score");
                    result.sentences.add(sentence);
                    // Cleared so a syll or phone before the next word cannot attach to the
                    // previous sentence's word.
                    word = null;
                    syll = null;
                } else if (result != null && "word".equals(name)) {
                    if (sentence == null) {
                        // Word and syllable readings may list words without a sentence.
                        sentence = new Sentence();
                        result.sentences.add(sentence);
                    }
                    word = new Word();
                    word.content = parser.getAttributeValue(null, "content");
                    word.dp_message = intOf(parser, "dp_message");
                    word.total_score = floatOf(parser, "total_score");
                    sentence.words.add(word);
                    // Cleared so phones before this word's first syll are dropped, not added to
                    // the previous word's syllable.
                    syll = null;
                } else if (word != null && "syll".equals(name)) {
                    syll = new Syll();
                    syll.content = parser.getAttributeValue(null, "content");
                    syll.dp_message = intOf(parser, "dp_message");
                    word.sylls.add(syll);
                } else if (syll != null && "phone".equals(name)) {
                    Phone phone = new Phone();
                    phone.content = parser.getAttributeValue(null, "content");
                    phone.dp_message = intOf(parser, "dp_message");
                    // The perr_msg attribute fills the err_msg field.
                    phone.err_msg = intOf(parser, "perr_msg");
                    // Only the value 1 sets is_yun; a missing or other value leaves it false.
                    phone.is_yun = intOf(parser, "is_yun") == 1;
                    syll.phones.add(phone);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Any partial result built so far is discarded.
            return null;
        }
        return result;
    }

    private IseResult readTotals(XmlPullParser parser, String category) {
        IseResult result = new IseResult();
        result.category = category;
        result.except_info = parser.getAttributeValue(null, "except_info");
        // parseBoolean is true only for "true" in any case; a missing attribute gives false.
        result.is_rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
        result.time_len = intOf(parser, "time_len");
        result.total_score = floatOf(parser, "total_score");
        result.accuracy_score = floatOf(parser, "accuracy_score");
        result.fluency_score = floatOf(parser, "fluency_score");
        result.integrity_score = floatOf(parser, "integrity_score");
        result.standard_score = floatOf(parser, "standard_score");
        result.phone_score = floatOf(parser, "phone_score");
        result.tone_score = floatOf(parser, "tone_score");
        return result;
    }

    private static int intOf(XmlPullParser parser, String attr) {
        String value = parser.getAttributeValue(null, attr);
        try {
            // Trimming lets " 3 " read as 3; empty or missing gives 0, and text such as "3.5"
            // fails parseInt and also gives 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float floatOf(XmlPullParser parser, String attr) {
        String value = parser.getAttributeValue(null, attr);
        try {
            // Same rules as intOf: empty, missing or unparsable text gives 0.0.
            return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
