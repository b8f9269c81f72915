/*
 * Receives the result of HomeDataManager.selectGrade started from ResourceCenterFragment's grade
 * dialog: an error shows a save-failed toast, and onResult calls notifyGradeChanged only when its
 * flag is false.
 */
package com.iflytek.elpmobile.study.room.home.fragment;

import com.iflytek.elpmobile.study.room.home.HomeDataManager;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;

import org.jetbrains.annotations.Nullable;

class ResourceCenterCallback implements HomeDataManager.GradeSelectListener {
    final ResourceCenterFragment resourceCenter;
    ResourceCenterCallback(ResourceCenterFragment resourceCenter){
        this.resourceCenter = resourceCenter;
    }
    @Override
    public void onError(String no, @Nullable String msg) {
        ToastHelper.showShortToast("保存失败，请重试");
    }

    @Override
    public void onResult(boolean b) {
        if(b){
            return;
        }
        resourceCenter.notifyGradeChanged();
    }
}
