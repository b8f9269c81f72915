package com.iflytek.elpmobile.framework.noviceguide;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the novice guides' anchors, by guide type. The home screens register the views the
 * guides point at; the dialog manager reads them to show the guide series (getGuideInfos) and the
 * home study resource guide (getHomeGuideInfos).
 */
public class NoviceGuide {

    private static final NoviceGuide INSTANCE = new NoviceGuide();

    private final Map<String, NoviceGuideInfo> guideInfos = new LinkedHashMap<>();

    private final Map<String, NoviceGuideInfo> homeGuideInfos = new HashMap<>();

    private NoviceGuide() {
    }

    public static NoviceGuide getInstance() {
        return INSTANCE;
    }

    private NoviceGuideInfo guideInfo(String type) {
        NoviceGuideInfo info = guideInfos.get(type);
        if (info == null) {
            info = new NoviceGuideInfo();
            guideInfos.put(type, info);
        }
        return info;
    }

    /** The view a guide of the series points at. */
    public void attachGuideView(String type, View view) {
        guideInfo(type).setTagView(view);
    }

    /** Points the guide at the view that holds its target, such as a menu pager. */
    public void bindTargetView(String type, View view) {
        guideInfo(type).setTagView(view);
    }

    /** The menu page the guided module sits on; a guide shows only for the first page. */
    public void setGuidePage(String type, int pageIndex) {
        guideInfo(type).setCurrentItem(pageIndex);
    }

    public void removeGuides(String... types) {
        for (String type : types) {
            guideInfos.remove(type);
        }
    }

    /** Registers the view the home guide of this type points at. */
    public void showGuide(String type, View view) {
        NoviceGuideInfo info = new NoviceGuideInfo();
        info.setTagView(view);
        homeGuideInfos.put(type, info);
    }

    public int getGuideCount() {
        return guideInfos.size();
    }

    public Map<String, NoviceGuideInfo> getGuideInfos() {
        return guideInfos;
    }

    public Map<String, NoviceGuideInfo> getHomeGuideInfos() {
        return homeGuideInfos;
    }

    /** Drops the home guides once they have been shown. */
    public void reset() {
        homeGuideInfos.clear();
    }

    /** Drops every anchor, so no view of a closing screen is held. */
    public void dismiss() {
        guideInfos.clear();
        homeGuideInfos.clear();
    }
}
