/*
 * Loads the phase grade list through GradeCacheManager and passes it to the attached GradeView.
 * loadGrades hands force to the cache manager unchanged. The completion callback carries no data,
 * so onDone reads the list back from the manager and drops it when getView() returns null.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.grade;

import com.iflytek.elpmobile.framework.cache.GradeCacheManager;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaPresenter2;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;

import java.util.List;

public class GradePresenter extends AreaPresenter2<GradePresenter.GradeView>{

    public interface GradeView{
        void onShowGradeInfo(List<GradeInfo> gradeList);
    }

    public void loadGrades(boolean force){

        GradeCacheManager.getInstance().loadPhaseGrades(force, new GradeCacheManager.GradeLoadCallback() {
            @Override
            public void onDone() {
                List<GradeInfo> gradeList = GradeCacheManager.getInstance().getPhaseGradeList();
                if (getView() != null){
                    getView().onShowGradeInfo(gradeList);
                }
            }
        });
    }
}
