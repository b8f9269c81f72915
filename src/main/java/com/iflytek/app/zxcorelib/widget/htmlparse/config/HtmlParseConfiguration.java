/*
 * Carries the handler, spannable cache and formula options shared by HTML parsing tasks.
 * HtmlImageTask posts its view updates to the handler and stores parsed results in the cache. The
 * fields are final and copied from a Builder, whose build() fills any field left null with
 * HtmlDfaultConfigFactory defaults before constructing.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.config;

import android.os.Handler;

import com.iflytek.app.zxcorelib.widget.htmlparse.assist.HtmlDfaultConfigFactory;
import com.iflytek.app.zxcorelib.widget.htmlparse.cache.SpannableCache;

public class HtmlParseConfiguration {

    final public Handler handler;
    final public SpannableCache spannableCache;//spannable缓存对象
    final public FormulaOptions formulaOptions;//公式绘制参数


    /**
     * Copies the builder's fields as they stand, so calling this directly instead of through
     * build() can leave fields null.
     */
    public HtmlParseConfiguration(Builder builder) {
        handler = builder.handler;
        spannableCache = builder.spannableCache;
        formulaOptions = builder.formulaDisplayOptions;
    }


    public static class Builder {
        private Handler handler;
        private SpannableCache spannableCache;//spannable缓存对象
        private FormulaOptions formulaDisplayOptions;//公式绘制参数

        public HtmlParseConfiguration build() {
            // Defaults must be filled before construction because the fields are final and cannot
            // be set afterwards.
            initEmptyFieldsWithDefaultValues();
            return new HtmlParseConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {
            if (handler == null) {
                handler = HtmlDfaultConfigFactory.createHandler();
            }
            if (spannableCache == null) {
                spannableCache = HtmlDfaultConfigFactory.createSpannableCache();
            }
            if (formulaDisplayOptions == null) {
                formulaDisplayOptions = HtmlDfaultConfigFactory.createFormulaDisplayOptions();
            }
        }

        /**
         * Each setter returns the builder for chaining; passing null leaves that field to be
         * defaulted in build().
         */
        public Builder buildFormulaOptions(FormulaOptions formulaDisplayOptions) {
            this.formulaDisplayOptions = formulaDisplayOptions;
            return this;
        }

        public Builder buildHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder buildSpannableCache(SpannableCache spannableCache) {
            this.spannableCache = spannableCache;
            return this;
        }
    }
}
