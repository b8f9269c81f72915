/*
 * Command payload that submits answers. Each answer is an Info holding an answer string, a status
 * and a score. The payload also carries an ext string and the oralType and textType values.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.util.ArrayList;
import java.util.List;

public class KDKTCommandSubmitObject extends KDKTBaseCommand {
    static public class Info {
        /**
         * This constructor leaves score at its default of 0.0f; use the three-argument form when a
         * score is known.
         */
        public Info(String answer, int status) {
            this.stanwers = answer;
            this.status = status;
        }

        public Info(String answer, int status, float score) {
            this.stanwers = answer;
            this.status = status;
            this.score = score;
        }

        public String stanwers;
        public int status;
        public float score;
    }

    public String ext;

    public List<Info> answers = new ArrayList<>();   // 答题信息， 如果是习题H5，则是一道习题 ，M3是多道题，但是暂时都用只答1道题一样的方式
    /**
     * oralType and textType are primitive ints, so both read 0 unless assigned.
     */
    public int oralType;
    public int textType;

}
