/*
 * Renders an HTML string into a TextView and then rebuilds its spans. Links are kept and given a
 * fixed color, style and color spans are kept, and each image span is replaced by one whose
 * drawable Glide fills in through TextImageGetter. Any other span kind that Html.fromHtml produced
 * is discarded by clearSpans.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class HtmlTextHelper {

    /**
     * Each call builds a new TextImageGetter, which stores itself as the TextView's drawable_tag.
     * After several images, the tag therefore holds the getter made for the last one.
     */
    public static Drawable createImageDrawable(String url, TextView textView) {
        return new TextImageGetter(textView.getContext(), textView).getDrawable(url);
    }

    /**
     * If html is null or empty, the TextView is left untouched, old text included.
     */
    public static void setHtmlText(TextView textView, String html) {
        if (!TextUtils.isEmpty(html)) {
            CharSequence spanned = Html.fromHtml(html);
            //关闭硬件加速
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.setTextIsSelectable(true);
            }
            textView.setText(spanned);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The text is read back from the view, not taken from spanned, because the rebuild
            // needs the Spannable the view holds. If the view's text is not Spannable, the spans
            // stay exactly as Html.fromHtml built them.
            CharSequence text = textView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable spannableText = (Spannable) textView.getText();
                URLSpan[] urlspans = spannableText.getSpans(0, end, URLSpan.class);
                ImageSpan[] imageSpans = spannableText.getSpans(0, end, ImageSpan.class);
                StyleSpan[] styleSpans = spannableText.getSpans(0, end, StyleSpan.class);
                ForegroundColorSpan[] foregroundColorSpans = spannableText.getSpans(0, end, ForegroundColorSpan.class);

                // The builder starts with the characters and their spans, and clearSpans empties
                // it so only the kinds re-added below survive. Span positions are still read from
                // the view's text, which is unchanged.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
                stringBuilder.clearSpans();
                for (URLSpan uri : urlspans) {

                    stringBuilder.setSpan(uri, spannableText.getSpanStart(uri), spannableText.getSpanEnd(uri), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Every link gets a foreground color span over its exact range, so links show
                    // in one fixed color.
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF12ADFA")), spannableText.getSpanStart(uri), spannableText.getSpanEnd(uri), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                for (ImageSpan imageSpan : imageSpans) {
                    // The image span from Html.fromHtml is replaced by one built on a
                    // DelegatingDrawable with the same source string. That drawable stays empty
                    // until Glide delivers the image.
                    ImageSpan img = new ImageSpan(createImageDrawable(imageSpan.getSource(), textView), imageSpan.getSource());
                    stringBuilder.setSpan(img, spannableText.getSpanStart(imageSpan), spannableText.getSpanEnd(imageSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                for (StyleSpan styleSpan : styleSpans) {
                    stringBuilder.setSpan(styleSpan, spannableText.getSpanStart(styleSpan), spannableText.getSpanEnd(styleSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                    stringBuilder.setSpan(foregroundColorSpan, spannableText.getSpanStart(foregroundColorSpan), spannableText.getSpanEnd(foregroundColorSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(stringBuilder);
            }
        }
    }

}
