/*
 * Enforces a maximum length on a text field while counting each emoticon image span as one
 * character, and watches edits that touch a bracketed code. afterTextChanged records how many
 * extra characters the current image spans take up, and filter adds that back to the allowance.
 * The same instance must therefore be attached both as a TextWatcher and as an InputFilter; used
 * only as a filter, the extra count stays 0. onTextChanged looks for a '[' … ']' pair around the
 * changed range and passes its bounds to onWatchedEmoticon.
 */
package com.iflytek.pocket.lib.emoticon.input;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;

import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.iflytek.pocket.lib.emoticon.view.CenteredImageSpan;

/**
 * description:输入长度过滤器（表情图片按一个字符计算长度）
 */
public class EmoticonInputFilter implements TextWatcher, InputFilter {
    public static final String TAG = EmoticonInputFilter.class.getSimpleName();

    private int mMaxLength;
    private int mEmoticonLength;

    public EmoticonInputFilter(int maxLength) {
        this.mMaxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Finds the nearest ']' before the next '[' after the edit, then the first '[' after the
        // previous ']'. For example, "a[xx]b" with 'x' typed at index 2 (start 2, count 1) gives
        // down 4 and up 1, and so calls onWatchedEmoticon(1, 4).
        int end = start + count;
        int startIndex, endIndex;
        int upDistInt = -1;
        int downDistInt = -1;
        end = Math.min(end, s.length());
        String charStr = s.toString();

        startIndex = charStr.indexOf("[", end);
        if (startIndex <= -1) {
            // 后面没有左括号，从文本末尾往前查找
            startIndex = s.length();
        }
        // 判断是否有右边距
        endIndex = charStr.lastIndexOf("]", startIndex);
        if (endIndex > -1 && endIndex >= start) {
            downDistInt = endIndex;
        }

        if (downDistInt <= -1) {
            return;
        }

        endIndex = charStr.lastIndexOf("]", start - 1);
        if (endIndex <= -1) {
            // 达不到条件
            endIndex = 0;
        }

        // 在左边距范围内，判断是否有左边距
        startIndex = charStr.indexOf("[", endIndex);
        if (startIndex > -1 && startIndex < end) {
            upDistInt = startIndex;
        }

        if (upDistInt > -1 && downDistInt > -1 && upDistInt < downDistInt) {
            onWatchedEmoticon(upDistInt, downDistInt);
        }
    }

    /**
     * Empty by default; receives the indices of the '[' and ']' that enclose the edit.
     */
    public void onWatchedEmoticon(int upDistInt, int downDistInt) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CenteredImageSpan[] spans = s.getSpans(0, s.length(), CenteredImageSpan.class);
        int spannedXLength = 0;
        for (CenteredImageSpan span : spans) {
            // Each span adds its length minus one, so a span over a four-character code adds 3.
            spannedXLength += s.getSpanEnd(span) - s.getSpanStart(span) - 1;
        }

        mEmoticonLength = spannedXLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 最大长度 - [已存在字符长度 - 被替换的字符长度] + 表情多占的字符长度 = 可输入的长度
        int keep = mMaxLength - (dest.length() - (dend - dstart)) + mEmoticonLength;
        if (keep <= 0) {
            return "";
        }

        // 长度够用
        if (keep >= end - start) {
            return null;// keep original
        }

        // 如果输入的内容是表情字符串[xx]，则不截断
        if(source.toString().contains("[") && source.toString().contains("]")){
            String subStr = source.toString();
            boolean isEmoticon = EmoticonLoader.getInstance().getEmoticon(subStr) != null;
            if(isEmoticon){
                return null;
            }
        }

        // 长度不够，我们要处理高低代理对的连字
        keep += start;
        if(Character.isHighSurrogate(source.charAt(keep - 1))){
            --keep;
            if(keep == start){
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
