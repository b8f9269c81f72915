/*
 * Records each pushSpan as its span object together with the builder's length at that moment, on a
 * stack. popSpan applies the most recent one over the range from that start to the current length.
 * build closes every span still open and then returns the builder itself.
 */
package com.iflytek.elpmobile.pocket.ui.widget.textspan;

import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: pushSpan opens a span at the current end, popSpan closes the last one
 * opened over everything appended since, build returns the text.
 */
public class Truss {
    private final SpannableStringBuilder builder;
    private final Deque<Span> stack;

    public Truss() {
        builder = new SpannableStringBuilder();
        stack = new ArrayDeque<>();
    }

    public Truss append(String string) {
        builder.append(string);
        return this;
    }

    public Truss append(CharSequence charSequence) {
        builder.append(charSequence);
        return this;
    }

    public Truss append(char c) {
        builder.append(c);
        return this;
    }

    public Truss append(int number) {
        builder.append(String.valueOf(number));
        return this;
    }

    public Truss pushSpan(Object span) {
        stack.addLast(new Span(builder.length(), span));
        return this;
    }

    public Truss popSpan() {
        Span span = stack.removeLast();
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start of the range take the span,
        // but not text inserted at its end. popSpan with no open span throws from removeLast.
        builder.setSpan(span.span, span.start, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Spans still open are closed innermost first, each over the text up to the end.
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
