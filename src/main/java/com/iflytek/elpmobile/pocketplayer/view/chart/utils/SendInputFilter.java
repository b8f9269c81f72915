/*
 * Acts as an EditText InputFilter: it collapses runs of newlines or spaces in inserted text and
 * avoids putting a space or newline next to the same character in the existing text. Following the
 * InputFilter contract, it returns null to accept the input as typed, "" to reject it, or a
 * replacement string.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class SendInputFilter implements InputFilter {

    private String filter(String text) {
        if (text != null) {
            // Example: "a\n\n\nb   c" becomes "a\nb c"; a null input becomes "".
            return text.replaceAll("\\n+", "\n").replaceAll(" +", " ");
        }
        return "";
    }

    private boolean needFilter(String text) {
        if (text != null) {
            return text.contains("\n") || text.contains(" ");
        }
        return false;
    }

    private boolean isFilter(String text) {
        // True only for a single newline or a single space, which is what pre and next can be.
        return "\n".equals(text) || " ".equals(text);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Input without any space or newline is accepted unchanged.
        if (needFilter(source.toString())) {
            try {
                if (dest != null) {
                    // pre is the character before the insertion point and next is the one after
                    // the replaced range; each is empty at the text's ends.
                    String pre = dstart - 1 >= 0 && dstart - 1 < dest.length() ? String.valueOf(dest.charAt(dstart - 1)) : "";
                    String next = dend >= 0 && dend < dest.length() ? String.valueOf(dest.charAt(dend)) : "";
                    if (source.length() > 1) {
                        String result = filter(source.toString());
                        // Multi-character input is collapsed, then a leading separator equal to
                        // pre is dropped. For example, pasting "  x" after "ab " gives " x", then
                        // "x".
                        if (!TextUtils.isEmpty(result) && isFilter(pre) && TextUtils.equals(pre, String.valueOf(result.charAt(0)))) {
                            result = result.substring(1);
                        }
                        return (!TextUtils.isEmpty(result) && isFilter(next) && TextUtils.equals(next, String.valueOf(result.charAt(result.length() - 1)))) ? result.substring(0, result.length() - 1) : result;
                    } else {
                        // A single space or newline typed beside the same character is rejected;
                        // otherwise it is accepted as typed.
                        return TextUtils.equals(source, pre) || TextUtils.equals(source, next) ? "" : null;
                    }
                } else {
                    // Without a destination, only the collapsed text is returned.
                    return filter(source.toString());
                }
            } catch (Exception e) {
                // fall through and accept the input unchanged
            }
        }
        return null;
    }
}
