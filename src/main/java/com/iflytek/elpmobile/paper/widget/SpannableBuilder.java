/*
 * Builds styled text by marking where a span opens and applying it over everything appended until
 * it is closed. Open spans sit on a stack, so closeSpan always ends the most recently opened one
 * and nested spans close from the inside out. build closes whatever is still open and returns the
 * underlying SpannableStringBuilder.
 */
package com.iflytek.elpmobile.paper.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpannableBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Stack of spans still open, each with the text length at the moment it was opened.
     */
    private final Deque<SpanMark> openSpans = new ArrayDeque<>();

    private static final class SpanMark {
        final int start;
        final Object span;

        SpanMark(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }

    /**
     * 打开一个 span
     */
    public SpannableBuilder openSpan(Object span) {
        // The current length is the span's start, so it covers only text appended after this call.
        openSpans.addLast(new SpanMark(builder.length(), span));
        return this;
    }

    /**
     * 关闭一个 span（必须与 openSpan 严格配对）
     */
    public SpannableBuilder closeSpan() {
        // Takes the innermost open span; ArrayDeque throws NoSuchElementException when none is
        // open.
        SpanMark mark = openSpans.removeLast();
        builder.setSpan(
                mark.span,
                mark.start,
                builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return this;
    }

    /**
     * 追加字符文本
     */
    public SpannableBuilder appendText(String text) {
        builder.append(text);
        return this;
    }

    /**
     * 追加整数文本
     */
    public SpannableBuilder appendInt(int value) {
        builder.append(String.valueOf(value));
        return this;
    }

    /**
     * 追加已构建好的 CharSequence
     */
    public SpannableBuilder append(CharSequence sequence) {
        builder.append(sequence);
        return this;
    }

    /**
     * 追加单个字符
     */
    public SpannableBuilder appendChar(char ch) {
        builder.append(ch);
        return this;
    }

    /**
     * 完成构建，返回 CharSequence
     */
    public CharSequence build() {
        // 关闭所有尚未关闭的 span
        while (!openSpans.isEmpty()) {
            // Each pass closes the innermost span, extending every still-open span to the end of
            // the text.
            closeSpan();
        }
        // The builder itself is returned, so later appends through this SpannableBuilder change
        // the same text.
        return builder;
    }
}
