/*
 * Colors a prompt text by a speech evaluation result for display in a TextView. report picks the
 * Chinese or the English colorer. Each colorer walks the result's sentences and words in order and
 * finds each word in the text from a moving index, so repeated words map to successive
 * occurrences. Chinese text gets one character colored per syllable, based on phone error flags.
 * English words are colored by score band.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.ise.result.entity.Phone;
import com.iflytek.englishweekly.speech.ise.result.entity.Sentence;
import com.iflytek.englishweekly.speech.ise.result.entity.Syll;
import com.iflytek.englishweekly.speech.ise.result.entity.Word;

public class KDKTReportUtils {

  public static SpannableString addChineseSpan(String mChineseSentence, IseResult iseResult) {
    SpannableString spanString = new SpannableString(mChineseSentence);
    int index = 0;
    for (final Sentence sentence : iseResult.sentences) {
      for (Word word : sentence.words) {
        // The search resumes from index. After a miss, index is -1, and Java's indexOf treats a
        // negative start as 0, so the next word is searched from the start of the text.
        index = mChineseSentence.indexOf(word.content, index);

        if (index == -1) {
          continue;
        }

        if (word.dp_message == 32) {
          continue;
        }
        // Each syllable that is not skipped adds a span over the same single character at index.
        for (Syll syll : word.sylls) {
          if (syll.dp_message == 16) {
            continue;
          }

          boolean hasYunIssue = false;
          boolean hasOtherIssue = false;
          boolean hasInitialIssue = false;
          for (Phone phone : syll.phones) {
            // With err_msg 1, is_yun decides between the yun flag and the initial flag. With 2 or
            // 3, the other flag is set. Any flag gives the highlight color, and otherwise the
            // character is dark grey.
            switch (phone.err_msg) {
              case 1:
                if (phone.is_yun) {
                  hasYunIssue = true;
                } else {
                  hasInitialIssue = true;
                }
                break;
              case 2:
              case 3:
                hasOtherIssue = true;
                break;
              default:
                break;
            }
          }
          if (hasOtherIssue || hasInitialIssue || hasYunIssue) {
            setColorSpan(spanString, index, index + 1, Color.parseColor("#FF4081"));
          } else {
            setColorSpan(spanString, index, index + 1, Color.parseColor("#484848"));
          }
        }
        // Steps past the matched character so the next word is found after it. Words skipped above
        // do not advance index.
        index++;
      }
    }
    return spanString;
  }

  public static SpannableString addEnglishSpan(String mEnglishSentence, IseResult iseResult) {
    SpannableString spanString = new SpannableString(mEnglishSentence);
    // A missing or empty result leaves the text uncolored.
    if (iseResult.sentences == null || iseResult.sentences.size() <= 0) {
      return spanString;
    }
    // Words are found in a lowercased copy, and the offsets found there are applied to the
    // original text.
    String lowerCaseSentence = mEnglishSentence.toLowerCase();
    int index = 0;
    int color = 0xFFFF4C1C;
    for (Sentence sentence : iseResult.sentences) {
      if (sentence.words == null || sentence.words.size() <= 0) {
        continue;
      }
      for (int i = 0; i < sentence.words.size(); ++i) {
        Word word = sentence.words.get(i);

        if (word.dp_message == 32) {
          continue;
        }

        if (TextUtils.equals(word.content, "sil") || TextUtils.equals(word.content, "silv") || TextUtils.equals(word.content, "fil")) {
          // 静音
          continue;
        }

        index = lowerCaseSentence.indexOf(word.content, index);
        if (index < 0) {
          continue;
        }

        // The score is scaled by 20. For example, 4.0 gives 80, which is dark grey, 3.0 gives 60,
        // which is orange, and 0 gives red. A score outside 0 to 100 keeps the previous word's
        // color.
        float score = word.total_score * 20;
        if (score == 0) {
          color = 0xFFFF3B31;
        } else if (score > 0 && score < 71) {
          color = 0xFFFFA200;

        } else if (score >= 71 && score <= 100) {
          color = 0xFF323232;
        }
        // Normally the span also covers the character after the word, and the index skips it. When
        // that would pass the end, only the word is covered. For example, in "hi you" (length 6),
        // the word "you" at 3 gives 3+3+1 = 7 > 6, so the span is 3 to 6.
        if (index + word.content.length() + 1 > lowerCaseSentence.length()) {
          spanString.setSpan(new ForegroundColorSpan(color),
                  index,
                  index + word.content.length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          index += word.content.length();
        } else {
          spanString.setSpan(new ForegroundColorSpan(color),
                  index,
                  index + word.content.length() + 1,
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          index += (word.content.length() + 1);
        }
      }
    }
    return spanString;
  }

  /**
   * isEnglishLub chooses per-word English coloring or per-character Chinese coloring, and the
   * built span string replaces the text of tv.
   */
  public static void report(IseResult iseResult, boolean isEnglishLub, TextView tv, String content) {
    SpannableStringBuilder sb = new SpannableStringBuilder();

    //获取句子的总分
    final float fTotal = iseResult.total_score;
    //获取单词音素的平均分
    float fPhone = iseResult.phone_score;
    //获取单词声调的平均分
    final float fTone = iseResult.tone_score;
    //获取流畅度得分
    final float fFluency = iseResult.fluency_score;
    //获取单词完整度得分
    final float fIntegrity = iseResult.integrity_score;
    //获取句子发音准确度平均分
    final float fPronunciation = iseResult.accuracy_score;

    if (!isEnglishLub) {
      tv.setText(addChineseSpan(content, iseResult));
    } else {
      tv.setText(addEnglishSpan(content, iseResult));
    }
  }

  private static void setColorSpan(SpannableString spanString, int start, int end, int color) {

    // 新建一个改变字体颜色的对象
    ForegroundColorSpan span = new ForegroundColorSpan(color);

    spanString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

  }

}
