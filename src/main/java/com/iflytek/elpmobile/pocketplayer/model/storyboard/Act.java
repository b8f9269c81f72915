/*
 * Data for one storyboard step: the control-panel modules it shows, its actors, a refresh flag and
 * a log code.
 */
package com.iflytek.elpmobile.pocketplayer.model.storyboard;

import java.util.ArrayList;
import java.util.List;

public class Act {
    public List<FunctionModule> modules = new ArrayList<>();
    public List<Actor> actors = new ArrayList<>();
    public boolean needRefresh;
    public String logRecordCode;
}
