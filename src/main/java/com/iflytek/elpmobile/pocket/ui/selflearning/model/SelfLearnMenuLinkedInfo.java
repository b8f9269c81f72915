/*
 * Serializable wrapper around one map from string keys to lists of SelfLearnMenuInfo entries.
 * LinkedHashMap keeps the keys in insertion order, so iterating returns the groups in the order
 * they were put in.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class SelfLearnMenuLinkedInfo implements Serializable {

    private LinkedHashMap<String, List<SelfLearnMenuInfo>> TEST_GROUPBY_OTHERINFO;

    public LinkedHashMap<String, List<SelfLearnMenuInfo>> getTEST_GROUPBY_OTHERINFO() {
        return TEST_GROUPBY_OTHERINFO;
    }

    public void setTEST_GROUPBY_OTHERINFO(LinkedHashMap<String, List<SelfLearnMenuInfo>> TEST_GROUPBY_OTHERINFO) {
        this.TEST_GROUPBY_OTHERINFO = TEST_GROUPBY_OTHERINFO;
    }
}
