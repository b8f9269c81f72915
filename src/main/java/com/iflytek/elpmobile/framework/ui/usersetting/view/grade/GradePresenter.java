/*
 * Loads the phase-grouped grade list through GradeCacheManager and hands it to the attached
 * GradeView. isForceUpdate is passed straight to the cache manager. When the manager reports done,
 * the list is read back from that same manager and delivered only if getView() is non-null.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.grade;

import com.iflytek.elpmobile.framework.cache.GradeCacheManager;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaPresenter2;

import java.util.List;

public class GradePresenter extends AreaPresenter2<GradePresenter.GradeView> {

    public void loadGrades(boolean isForceUpdate) {

        GradeCacheManager.getInstance().loadPhaseGrades(isForceUpdate, new GradeCacheManager.GradeLoadCallback() {
            @Override
            public void onDone() {
                List<GradeInfo> phaseList = GradeCacheManager.getInstance().getPhaseGradeList();
                if (getView() != null) {
                    getView().onShowGradeInfo(phaseList);
                }
            }
        });
    }

    public interface GradeView {

        public void onShowGradeInfo(List<GradeInfo> dataList);
    }

}
