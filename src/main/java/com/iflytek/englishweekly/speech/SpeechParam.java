/*
 * Holds speech parameter types; LanguageType maps each language to the locale code that getStr
 * returns, for example en_us for English.
 */
package com.iflytek.englishweekly.speech;

public class SpeechParam {

    //语言类型控制
    public enum LanguageType {

        English("en_us"),
        Chinese("zh_cn"),
        Japanese("ja_jp"),
        Korean("ko_kr");

        private String mStr;

        LanguageType(String str) {
            mStr = str;
        }

        public String getStr() {
            return mStr;
        }
    }


}
