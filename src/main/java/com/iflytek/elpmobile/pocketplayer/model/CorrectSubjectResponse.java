/*
 * Response model for smart correction results, with a code and trace ids at the top and, under
 * data, a user id with a list of ResultBean entries. Each ResultBean carries a topic id, scores,
 * an exception flag, an optional ProcedureScoreInfo and text fields such as prompt, steps,
 * analysis, answer and valid_procedure. If parsed with Gson's default field naming, the snake_case
 * names must stay as they are to keep matching their JSON keys.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.annotate.GsonExclude;

import java.io.Serializable;
import java.util.List;

public class CorrectSubjectResponse implements Serializable {

    private String code;
    private DataBean data;
    /**
     * traceId has both a public field and accessors, while ocrTraceId and orientationTraceId are
     * public fields with no accessors.
     */
    public String traceId;
    public String ocrTraceId;
    public String orientationTraceId;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public static class DataBean implements Serializable {

        private String userId;
        /**
         * Null when the response carries no result array, so iterating it needs a null check
         * first.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public String getUserId() {
            return userId;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * One entry per topic, keyed by topicId, holding the scores and texts for that topic.
         */
        public static class ResultBean implements Serializable {

            private String topicId;
            @GsonExclude
            private String prompt;
            /**
             * Primitive fields such as this score and the flag below read 0.0 or false when the
             * key is absent, so a zero score looks the same as a missing one.
             */
            private double whole_score;
            private boolean except_flag;
            private double full_score_threshold_score;
            /**
             * Unlike the primitive fields this object stays null when absent, so
             * getProcedure_score_info callers must check it.
             */
            private ProcedureScoreInfo procedure_score_info;
            @GsonExclude
            private List<String> steps;
            @GsonExclude
            private String analysis;
            @GsonExclude
            private String answer;
            /**
             * Accessed through getValidProcedure and setValidProcedure, whose camelCase names
             * differ from this snake_case field.
             */
            private String valid_procedure;

            public String getAnalysis() {
                return analysis;
            }

            public String getAnswer() {
                return answer;
            }

            public double getFull_score_threshold_score() {
                return full_score_threshold_score;
            }

            public ProcedureScoreInfo getProcedure_score_info() {
                return procedure_score_info;
            }

            public String getPrompt() {
                return prompt;
            }

            public List<String> getSteps() {
                return steps;
            }

            public String getTopicId() {
                return topicId;
            }

            public String getValidProcedure() {
                return valid_procedure;
            }

            public double getWhole_score() {
                return whole_score;
            }

            public boolean isExcept_flag() {
                return except_flag;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setExcept_flag(boolean except_flag) {
                this.except_flag = except_flag;
            }

            public void setFull_score_threshold_score(double full_score_threshold_score) {
                this.full_score_threshold_score = full_score_threshold_score;
            }

            public void setProcedure_score_info(ProcedureScoreInfo procedure_score_info) {
                this.procedure_score_info = procedure_score_info;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }

            public void setSteps(List<String> steps) {
                this.steps = steps;
            }

            public void setTopicId(String topicId) {
                this.topicId = topicId;
            }

            public void setValidProcedure(String validProcedure) {
                this.valid_procedure = validProcedure;
            }

            public void setWhole_score(double whole_score) {
                this.whole_score = whole_score;
            }

            /**
             * Pairs a predicted value with a confidence flag, which read 0.0 and false when their
             * keys are missing.
             */
            public static class ProcedureScoreInfo implements Serializable {

                private double pred_result;
                private boolean confident;

                public double getPred_result() {
                    return pred_result;
                }

                public boolean isConfident() {
                    return confident;
                }

                public void setConfident(boolean confident) {
                    this.confident = confident;
                }

                public void setPred_result(double pred_result) {
                    this.pred_result = pred_result;
                }


            }
        }
    }
}
