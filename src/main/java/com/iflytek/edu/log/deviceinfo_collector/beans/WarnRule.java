/*
 * Holds one warning rule as Gson reads it from or writes it to JSON: a target name paired with a
 * nested Strategy that carries the calculation, cycle, time, break and frequency settings plus a
 * relational operator and a threshold. Both classes are plain mutable beans. Each field is filled
 * either through its setter or by Gson from the key named in its SerializedName annotation, and
 * nothing here validates or interprets the values. Both implement Serializable, so a whole rule,
 * strategy included, can pass through Java object serialization.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WarnRule implements Serializable {

    /**
     * Static nested, so it can be created and deserialized without an enclosing WarnRule instance.
     * It must stay Serializable: WarnRule holds it in a non-transient field, and Java
     * serialization of the outer rule would fail with NotSerializableException otherwise. The int
     * fields read 0 when their key is absent from the JSON, because Gson leaves unmatched fields
     * at their Java defaults.
     */
    public static class Strategy implements Serializable {
        /**
         * 字段计算方式
         */
        @SerializedName("calcType")
        private int calcType;

        /**
         * 字段计算周期次数
         */
        @SerializedName("cycleTimes")
        private int cycleTimes;

        /**
         * 周期时间范围
         */
        @SerializedName("cycleNum")
        private int cycleNum;

        /**
         * 周期时间单位
         */
        @SerializedName("cycleUnit")
        private int cycleUnit;

        /**
         * 时间数值
         */
        @SerializedName("timeNum")
        private int timeNum;

        /**
         * 时间单位
         */
        @SerializedName("timeUnit")
        private int timeUnit;

        /**
         * 中断的次数
         */
        @SerializedName("breakTimes")
        private int breakTimes;

        /**
         * 警报频率
         */
        @SerializedName("frequency")
        private int frequency;

        /**
         * 字段类型
         */
        @SerializedName("numType")
        private int numType;

        /**
         * 关系符（> <= != ……）
         */
        @SerializedName("rel")
        private String rel;

        /**
         * 阀值
         */
        @SerializedName("threshold")
        private String threshold;

        public int getBreakTimes() {
            return breakTimes;
        }

        public int getCalcType() {
            return calcType;
        }

        public int getCycleNum() {
            return cycleNum;
        }

        public int getCycleTimes() {
            return cycleTimes;
        }

        public int getCycleUnit() {
            return cycleUnit;
        }

        public int getFrequency() {
            return frequency;
        }

        public int getNumType() {
            return numType;
        }

        /**
         * rel and threshold are kept as raw strings, so the operator text and the threshold value
         * reach callers exactly as they appear in the JSON. They are null when the keys are
         * missing, and no parsing happens here.
         */
        public String getRel() {
            return rel;
        }

        public String getThreshold() {
            return threshold;
        }

        public int getTimeNum() {
            return timeNum;
        }

        public int getTimeUnit() {
            return timeUnit;
        }

        public void setBreakTimes(int breakTimes) {
            this.breakTimes = breakTimes;
        }

        public void setCalcType(int calcType) {
            this.calcType = calcType;
        }

        public void setCycleNum(int cycleNum) {
            this.cycleNum = cycleNum;
        }

        public void setCycleTimes(int cycleTimes) {
            this.cycleTimes = cycleTimes;
        }

        public void setCycleUnit(int cycleUnit) {
            this.cycleUnit = cycleUnit;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public void setNumType(int numType) {
            this.numType = numType;
        }

        public void setRel(String rel) {
            this.rel = rel;
        }

        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }

        public void setTimeNum(int timeNum) {
            this.timeNum = timeNum;
        }

        public void setTimeUnit(int timeUnit) {
            this.timeUnit = timeUnit;
        }

        @Override
        public String toString() {
            // Lists numType before breakTimes and frequency, which differs from declaration order.
            // rel and threshold are wrapped in single quotes, and a null one prints as 'null'.
            return "Strategy{" +
                    "calcType=" + calcType +
                    ", cycleTimes=" + cycleTimes +
                    ", cycleNum=" + cycleNum +
                    ", cycleUnit=" + cycleUnit +
                    ", timeNum=" + timeNum +
                    ", timeUnit=" + timeUnit +
                    ", numType=" + numType +
                    ", rel='" + rel + '\'' +
                    ", threshold='" + threshold + '\'' +
                    ", breakTimes=" + breakTimes +
                    ", frequency=" + frequency +
                    '}';
        }
    }

    /**
     * 目标名称
     */
    @SerializedName("targetName")
    private String targetName;

    /**
     * 策略具体内容
     */
    @SerializedName("strategy")
    private Strategy strategy;

    public Strategy getStrategy() {
        return strategy;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    @Override
    public String toString() {
        // Nests the Strategy's own toString through string concatenation, so a rule without a
        // strategy prints strategy=null rather than throwing.
        return "WarnRule{" +
                "targetName='" + targetName + '\'' +
                ", strategy=" + strategy +
                '}';
    }
}
