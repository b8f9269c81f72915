/*
 * Serializable configuration holder for rank-animation resources, PK and reminder settings,
 * LearningAlertParams and a nested SubjectVideoConfigDTO. Rank animations live in the selfRankAnim
 * map. setSelfRankAnim fills the map from a JSON string. getRankAnim, getRankRepeatAnim and
 * getRankDownRepeatAnim build keys to read it, and getRelatedRankAnim gathers those lookups around
 * one rank. A parse failure goes to ExceptionAspectJ through a static join-point descriptor set by
 * ajc$preClinit, which the static initializer at the end of the class runs during class
 * initialization.
 */
package com.iflytek.elpmobile.pocketplayer.entity;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class ConfigEntity implements Serializable{

    /**
     * Descriptor for the catch block in setSelfRankAnim.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * 学习界面告警配置
     */
    public class LearningAlertParams implements Serializable {
        public int learningAlertTime;
        public float diagnosisAlertTime;
    }

    /**
     * Keys follow the patterns "anim_<a>_<b>", "anim_<n>_repeat" and "anim_<n>_down_repeat". The
     * map starts empty and is public, so the getters also guard against null.
     */
    public HashMap<String, String> selfRankAnim = new HashMap<>();
    public String selfRankUrl;
    public boolean hasPK;
    public boolean selfPKOpen;
    public int callTimePK;

    public boolean canHxVideoPause;
    public int hxFirstRemindSeconds;
    public int hxRemindGapSeconds;
    public int hxVideoRecordInterval;
    public LearningAlertParams learningAlertParams;
    /**
     * 0 until setExerciseDurationRate is called.
     */
    private float exerciseDurationRate;
    /**
     * Null until setSubjectVideoConfig is called.
     */
    private SubjectVideoConfigDTO subjectVideoConfig;

    private static void ajc$preClinit() {
        Factory factory = new Factory("ConfigEntity.java", ConfigEntity.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity", "java.lang.Exception", "e"), 162);
    }

    public float getExerciseDurationRate() {
        return exerciseDurationRate;
    }

    /**
     * Looks up "anim_<position>_<preRank>", e.g. 3 and 2 give "anim_3_2"; returns null when the
     * map is empty or the key is absent.
     */
    public String getRankAnim(int position, int preRank) {
        if (selfRankAnim == null || selfRankAnim.size() == 0) {
            return null;
        }

        String key = String.format("anim_%d_%d", position, preRank);
        return selfRankAnim.get(key);
    }

    /**
     * e.g. preRank 2 looks up "anim_2_down_repeat".
     */
    public String getRankDownRepeatAnim(int preRank) {
        if (selfRankAnim == null || selfRankAnim.size() == 0) {
            return null;
        }

        String key = String.format("anim_%d_down_repeat", preRank);
        return selfRankAnim.get(key);
    }

    /**
     * e.g. preRank 2 looks up "anim_2_repeat".
     */
    public String getRankRepeatAnim(int preRank) {
        if (selfRankAnim == null || selfRankAnim.size() == 0) {
            return null;
        }

        String key = String.format("anim_%d_repeat", preRank);
        return selfRankAnim.get(key);
    }

    /**
     * Collects the non-empty animation values that border one rank, in a fixed order: lower
     * neighbour, then upper neighbour, then the rank itself. For preRank 1 it tries anim_1_2,
     * anim_2_repeat, anim_1_1 and anim_1_repeat. It returns null only when the map is empty.
     */
    public List<String> getRelatedRankAnim(int preRank) {
        String relatedRankAnim;
        if (selfRankAnim == null || selfRankAnim.size() == 0) {
            return null;
        }
        List<String> outPut = new ArrayList<>();
        // The lower neighbour is used only if it is at least 1; it adds anim_<rank>_<rank-1> and
        // the lower rank's down_repeat entry.
        if (preRank - 1 > 0) {
            relatedRankAnim = getRankAnim(preRank, preRank - 1);
            if (!TextUtils.isEmpty(relatedRankAnim)) {
                outPut.add(relatedRankAnim);
            }
            relatedRankAnim = getRankDownRepeatAnim(preRank - 1);
            if (!TextUtils.isEmpty(relatedRankAnim)) {
                outPut.add(relatedRankAnim);
            }
        }

        // 8 is the highest neighbour considered, so for preRank 8 only anim_8_7,
        // anim_7_down_repeat, anim_8_8 and anim_8_repeat are tried.
        if (preRank + 1 <= 8) {
            relatedRankAnim = getRankAnim(preRank, preRank + 1);
            if (!TextUtils.isEmpty(relatedRankAnim)) {
                outPut.add(relatedRankAnim);
            }
            relatedRankAnim = getRankRepeatAnim(preRank + 1);
            if (!TextUtils.isEmpty(relatedRankAnim)) {
                outPut.add(relatedRankAnim);
            }
        }

        // The rank's own two entries are always tried and come last.
        relatedRankAnim = getRankAnim(preRank, preRank);
        if (!TextUtils.isEmpty(relatedRankAnim)) {
            outPut.add(relatedRankAnim);
        }
        relatedRankAnim = getRankRepeatAnim(preRank);
        if (!TextUtils.isEmpty(relatedRankAnim)) {
            outPut.add(relatedRankAnim);
        }

        // Can be an empty list when the map has entries but none match these keys.
        return outPut;
    }

    public SubjectVideoConfigDTO getSubjectVideoConfig() {
        return subjectVideoConfig;
    }

    public void setExerciseDurationRate(float exerciseDurationRate) {
        this.exerciseDurationRate = exerciseDurationRate;
    }

    /**
     * Copies every key and string value of the "selfRankRes" object into selfRankAnim. Null or
     * empty input is ignored.
     */
    public void setSelfRankAnim (String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject returns null when "selfRankRes" is absent; keys() then throws, and the
            // catch below handles it with the map left as it was.
            JSONObject selfRankResObject = jsonObject.optJSONObject("selfRankRes");
            for (Iterator iterator = selfRankResObject.keys();iterator.hasNext();) {
                String key = (String) iterator.next();
                // put overwrites an existing key, and earlier entries are never cleared, so
                // repeated calls merge.
                selfRankAnim.put(key, selfRankResObject.optString(key));
            }
        } catch (Exception e) {
            // The join point records this instance along with the exception.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
    }

    public void setSubjectVideoConfig(SubjectVideoConfigDTO subjectVideoConfig) {
        this.subjectVideoConfig = subjectVideoConfig;
    }

    /**
     * Six PointDTO slots, each null until its setter is called; each PointDTO holds an exercise
     * and a video float that default to 0. Being Serializable lets the class travel inside a
     * serialized ConfigEntity.
     */
    public static class SubjectVideoConfigDTO implements Serializable {
        private PointDTO fivePoint;
        private PointDTO fourPoint;
        private PointDTO onePoint;
        private PointDTO sixPoint;
        private PointDTO threePoint;
        private PointDTO twoPoint;

        public static class PointDTO implements Serializable {
            private float exercise;
            private float video;

            public float getExercise() {
                return exercise;
            }

            public float getVideo() {
                return video;
            }

            public void setExercise(float exercise) {
                this.exercise = exercise;
            }

            public void setVideo(float video) {
                this.video = video;
            }
        }

        public PointDTO getFivePoint() {
            return fivePoint;
        }

        public PointDTO getFourPoint() {
            return fourPoint;
        }

        public PointDTO getOnePoint() {
            return onePoint;
        }

        public PointDTO getSixPoint() {
            return sixPoint;
        }

        public PointDTO getThreePoint() {
            return threePoint;
        }

        public PointDTO getTwoPoint() {
            return twoPoint;
        }

        public void setFivePoint(PointDTO fivePoint) {
            this.fivePoint = fivePoint;
        }

        public void setFourPoint(PointDTO fourPoint) {
            this.fourPoint = fourPoint;
        }

        public void setOnePoint(PointDTO onePoint) {
            this.onePoint = onePoint;
        }

        public void setSixPoint(PointDTO sixPoint) {
            this.sixPoint = sixPoint;
        }

        public void setThreePoint(PointDTO threePoint) {
            this.threePoint = threePoint;
        }

        public void setTwoPoint(PointDTO twoPoint) {
            this.twoPoint = twoPoint;
        }
    }

    static {
        // Runs at class initialization, so ajc$tjp_0 is set before setSelfRankAnim can reach its
        // catch block.
        ajc$preClinit();
    }
}
