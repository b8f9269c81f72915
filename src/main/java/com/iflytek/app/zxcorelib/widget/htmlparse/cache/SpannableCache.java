/*
 * Key-value store for parsed SpannableStringBuilder results, which HtmlImageTask reads and fills
 * under its task key.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.cache;

import android.text.SpannableStringBuilder;

public interface SpannableCache {
    void put(String key, SpannableStringBuilder spannableString);

    public void clear();

    public SpannableStringBuilder get(String key);
}
