/*
 * Holds a head-to-head match between the user's own class (clazz) and the opponent class
 * (pkClazz), each with an id, a name and a score. It derives display values from them. Each getter
 * tolerates a missing side by returning "" or 0, so a partly filled object from Gson parsing still
 * renders.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk;

import java.io.Serializable;

public class AIClassPKInfo implements Serializable {

    public static class PKClass implements Serializable {
        public String clazzId;
        public String name;
        public int score;
    }

    public PKClass clazz;
    public PKClass pkClazz;


    public String getClassName() {
        if (clazz == null)
            return "";
        return clazz.name;
    }

    public String getPKClassName() {
        if (pkClazz == null)
            return "";
        return pkClazz.name;
    }

    /**
     * Own score minus opponent score. For example, 80 against 60 gives 20. A missing side gives 0.
     */
    public int getPKResult() {
        if (clazz == null || pkClazz == null)
            return 0;
        return clazz.score - pkClazz.score;
    }

    /**
     * 获取分数
     */
    public int getPKScore() {
        if (pkClazz == null)
            return 0;
        return pkClazz.score;
    }

    /**
     * 获取比分结果
     */
    public float getResultScore() {
        // Own share of the combined score. For example, 30 against 10 gives 30/40 = 0.75. When
        // both are 0, the total is not positive and the scores are equal, so the result is 0.5. An
        // unequal pair with a non-positive total gives 0.
        int pkScore = getPKScore();
        int score = getScore();
        float result = 0;
        float total = pkScore + score;
        if (total > 0)
            result = score / total;
        else if (score == pkScore)
            result = 0.5f;
        return result;
    }

    public int getScore() {
        if (clazz == null)
            return 0;
        return clazz.score;
    }
}
