/*
 * Models a composition correction reply and derives two counts from it. The top-level
 * getErrorCount and getTotalCount return zero when data or result is missing, otherwise delegating
 * to Result, which walks displayResultList. Each DisplayResult adds one to the error count if any
 * of its LineResult entries has level "Error", and adds its space-split piece count to the total.
 * Null lists and null entries are skipped, so they contribute zero instead of failing.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CompositionCorrectResult implements Serializable {

    public Data data;

    public String code;        // 成功为000000，失败则返回对应异常码
    public String desc;        //异常码对应说明
    public String originResult;
    public String traceId;    //每次http调用交互的id


    public static class Data implements Serializable {
        public Result result;
    }

    public static class Result implements Serializable {

        public void setDisplayResultList(List<DisplayResult> displayResultList) {
            this.displayResultList = displayResultList;
        }

        private List<DisplayResult> displayResultList;

        public List<DisplayResult> getDisplayResultList() {
            return displayResultList;
        }

        /**
         * Counts display results, not individual errors: a line holding three Error entries still
         * adds only one.
         */
        public int getErrorCount() {
            if (displayResultList == null || displayResultList.size() == 0) {
                return 0;
            }
            int errorCount = 0;
            for (DisplayResult displayResult : displayResultList) {
                if (displayResult == null) {
                    continue;
                }
                if (displayResult.hasError()) {
                    errorCount++;
                }
            }
            return errorCount;
        }

        public int getTotalCount() {
            if (displayResultList == null || displayResultList.size() == 0) {
                return 0;
            }
            int totalCount = 0;
            for (DisplayResult displayResult : displayResultList) {
                if (displayResult == null) {
                    continue;
                }
                totalCount += displayResult.getLineCount();
            }
            return totalCount;
        }
    }

    public static class DisplayResult implements Serializable {
        public String lineStr;
        private List<LineResult> lineResult;

        public List<LineResult> getLineResult() {
            return lineResult;
        }

        public void setLineResult(List<LineResult> lineResult) {
            this.lineResult = lineResult;
        }

        /**
         * Stops at the first LineResult reported as an error; null entries are skipped.
         */
        public boolean hasError() {
            if (lineResult == null || lineResult.size() == 0) {
                return false;
            }
            for (LineResult r : lineResult) {
                if (r == null) {
                    continue;
                }
                if (r.isError()) {
                    return true;
                }
            }
            return false;
        }

        public int getLineCount() {
            // Splits on single spaces, so "a  b" yields three pieces including an empty one, a
            // trailing space adds nothing, and an empty string still counts as one.
            return lineStr == null ? 0 : lineStr.split(" ").length;
        }
    }

    public static class LineResult implements Serializable {
        public String comment; //批语
        public String level;   //error 错误， text 为上下文。

        public boolean isError() {
            // The comparison is case-sensitive, so only the exact level "Error" counts.
            return TextUtils.equals("Error", level);
        }
    }

    public boolean isSuccess() {
        return TextUtils.equals("000000", code);
    }

    public boolean isCheckAuthFail() {
        return TextUtils.equals("700001", code) || TextUtils.equals("700002", code);
    }

    public int getErrorCount() {
        if (data != null && data.result != null) {
            return data.result.getErrorCount();
        }
        return 0;
    }

    public int getTotalCount() {
        if (data != null && data.result != null) {
            return data.result.getTotalCount();
        }
        return 0;
    }
}
