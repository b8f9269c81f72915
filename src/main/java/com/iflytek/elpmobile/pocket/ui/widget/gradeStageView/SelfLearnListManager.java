/*
 * Holds two process-wide caches of chapter lists, each keyed by subject id, behind a lazily built
 * singleton. Callers store a list with a setter, read it back by the same id, and can empty either
 * cache on its own.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;

import java.util.ArrayList;
import java.util.HashMap;

public class SelfLearnListManager {

    /**
     * Volatile so that the double-checked locking below publishes a fully constructed object to
     * other threads.
     */
    private static volatile SelfLearnListManager instance;

    public static SelfLearnListManager getInstance() {
        // The check is made once without the lock and again inside it, so two threads racing here
        // create only one instance.
        if (instance == null) {
            synchronized (SelfLearnListManager.class) {
                if (instance == null) {
                    instance = new SelfLearnListManager();
                }
            }
        }
        return instance;
    }

    private HashMap<String, ArrayList<ChapterDTOList>> mMap = new HashMap<>();

    private HashMap<String, ArrayList<ChapterDTOList>> mMiddleMap = new HashMap<>();


    public void clearMiddleData() {
        if (mMiddleMap != null) {
            mMiddleMap.clear();
        }
    }

    public void clearSelfData() {
        if (mMap != null ) {
            mMap.clear();
        }
    }

    /**
     * Returns null both for an id never stored and for an id stored with a null list. A found list
     * is the same object that was stored, not a copy.
     */
    public ArrayList<ChapterDTOList> getList(String subjectId) {
        if (mMap != null ) {
            if (mMap.containsKey(subjectId)) {
                return mMap.get(subjectId);
            }
        }
        return null;
    }

    public ArrayList<ChapterDTOList> getMiddleList(String subjectId) {
        if (mMiddleMap != null ) {
            if (mMiddleMap.containsKey(subjectId)) {
                return mMiddleMap.get(subjectId);
            }
        }
        return null;
    }


    public void setMiddleSubjectList(String subjectId, ArrayList<ChapterDTOList> list) {
        mMiddleMap.put(subjectId, list);
    }


    /**
     * Replaces any list already stored under this id.
     */
    public void setSubjectList(String subjectId, ArrayList<ChapterDTOList> list) {
        mMap.put(subjectId, list);

    }
}
