/*
 * Distinct nonzero view-type keys; the slider view builds and reads its items by matching them.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

public class ErrorBookItemType {
    public static final int SEMESTER_ITEM = 65542;
    public static final int MONTH_ITEM = 131078;
    public static final int RESERVED_ITEM = 196614;
    public static final int DOWNLOAD_ITEM = 262150;
}
