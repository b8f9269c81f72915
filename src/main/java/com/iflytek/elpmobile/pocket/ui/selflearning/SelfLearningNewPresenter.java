/*
 * Turns a chapter, section, subject and model resource tree fetched by the model layer into what
 * the self-learning screen shows. Request methods forward to SelfLearningNewModel only while a
 * view is attached, and the model answers through the callback methods here, which pass results on
 * to the view under the same check. On a successful tree load the presenter keeps the entity and
 * writes chapter, section and subject ids into every nested model, plus a cover name and URL where
 * a cover entry applies. It later slices one chapter at a time into a flat list of section and
 * subject rows; the getters that read the stored entity return defaults until a load has
 * succeeded.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSection;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.ModelCoverInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearningResourceInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfLearningNewPresenter extends SelfLearningNewMvpContract.SelfLearningNewPresenter implements SelfLearningNewModel.OnSelfLearningModelCallback {

    /**
     * Created in the constructor with this presenter as its callback, so its results arrive in the
     * success, fail and finish methods below.
     */
    private SelfLearningNewModel model;
    /**
     * Last tree from a successful request; null until then, and replaced, not merged, by each
     * later success.
     */
    private SelfLearningListEntity listEntity;
    /**
     * Subjects of the chapter most recently sliced by getResourceInfos or getSectionsForChapter;
     * both clear and refill it, so getSubjects returns only the latest slice.
     */
    private List<LmsResourcesSubject> subjectList = new ArrayList<>();

    public SelfLearningNewPresenter() {
        model = new SelfLearningNewModel(this);
    }

    /**
     * 构建模型信息
     */
    private Map<String, ModelCoverInfo> buildCoverMap(List<ModelCoverInfo> modelCoverInfos) {
        // Keyed by model code; when two entries share a code the later one wins, since put
        // overwrites. Null or empty input yields an empty map, never null.
        Map<String, ModelCoverInfo> coverMap = new HashMap<>();

        if (!ListUtils2.isEmpty(modelCoverInfos)) {
            for (ModelCoverInfo info : modelCoverInfos) {
                coverMap.put(info.getModelCode(), info);
            }
        }

        return coverMap;
    }

    /**
     * 将模型封面信息加入到模型信息中
     */
    private void attachCoverInfo(SelfLearningListEntity entity, Map<String, ModelCoverInfo> modelCoverMap) {
        if (entity != null && entity.getSourceExtentInfo() != null) {
            List<ChapterDTOList> chapterList = entity.getSourceExtentInfo().getChapterDTOList();

            if (!ListUtils2.isEmpty(chapterList)) {
                for (ChapterDTOList chapterDTOList : chapterList) {
                    for (LmsResourcesSection section : chapterDTOList.getLmsResourcesSectionList()) {
                        for (LmsResourcesSubject subject : section.getLmsResourcesSubjectList()) {
                            // Inside this loop `model` is the resource model being visited, not
                            // the field of the same name.
                            for (LmsResourcesModel model : subject.getLmsResourcesModelList()) {
                                // Ids from the enclosing chapter, section and subject are copied
                                // down so each model carries its own position in the tree.
                                model.setChapterId(chapterDTOList.getCode());
                                model.setSectionId(section.getCode());
                                model.setKnowledgeId(subject.getCode());

                                if (modelCoverMap != null) {
                                    // An exact code match may rename the model, but the
                                    // "default_model_code" fallback below only supplies a cover
                                    // URL and never changes the name.
                                    ModelCoverInfo coverInfo = modelCoverMap.get(model.getCode());
                                    if (coverInfo != null) {
                                        // A blank remark name keeps the model's original name.
                                        model.setName(TextUtils.isEmpty(coverInfo.getModelRemarkName()) ? model.getName() : coverInfo.getModelRemarkName());
                                    } else {
                                        coverInfo = modelCoverMap.get("default_model_code");
                                    }

                                    if (coverInfo != null) {
                                        // Example: a model with an exact match whose URL is blank
                                        // gets "" here, while a model with no match and no default
                                        // entry keeps whatever cover URL it had.
                                        model.setVodCoverUrl(TextUtils.isEmpty(coverInfo.getVodCoverUrl()) ? "" : coverInfo.getVodCoverUrl());
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadHotVideos(Context context, String subject, String grade, String page) {
        // Requests are skipped while no view is attached, so no callback follows for them.
        if (isViewAttached()) {
            model.getHotVideoData(context, subject, grade, page);
        }
    }

    @Override
    public void loadDefaultStage(String stageCode) {
        if (isViewAttached()) {
            model.getDefaultStage(stageCode);
        }
    }

    @Override
    public void requestSelfLearning3(String gradeCode, String bookVersionCode, String subjectCode, String teachingMaterialCode, String stageCode, String chapterTreeCode) {
        if (isViewAttached()) {
            model.requestSelfLearning(gradeCode, bookVersionCode, subjectCode, teachingMaterialCode, stageCode, chapterTreeCode);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Runs after the base class has handled the message; codes 10020 and 10046 switch the view
        // to its error state, 20040 to its empty state, and any other code gets nothing more here.
        switch (msg.what) {
            case 10020:
            case 10046:
                if (isViewAttached()) {
                    getView().showErrorState();
                }
                break;
            case 20040:
                if (isViewAttached()) {
                    getView().showEmptyState();
                }
                break;
        }
    }

    @Override
    public void OnRequestSelfLearningSuccess(SelfLearningListEntity entity, List<ModelCoverInfo> modelCoverInfos) {
        // The entity is stored before enrichment, but attachCoverInfo changes the same object in
        // place, so the view and later getters see the enriched tree.
        listEntity = entity;

        Map<String, ModelCoverInfo> modelCoverMap = buildCoverMap(modelCoverInfos);
        attachCoverInfo(entity, modelCoverMap);

        if (isViewAttached()) {
            getView().showSelfLearning(listEntity);
        }
    }

    @Override
    public void OnRequestSelfLearningFail(String message) {
        if (isViewAttached()) {
            getView().showMessage(message);
        }
    }

    @Override
    public SelfLearningListEntity getSelectedEntity() {
        return listEntity;
    }

    @Override
    public int getCurrentPage() {
        // Returns the index of the first expanded chapter, skipping null entries, or 0 when there
        // is no tree or none is expanded; for example expand flags false, true, true give 1.
        int page = 0;
        if (listEntity != null && listEntity.getSourceExtentInfo() != null) {
            List<ChapterDTOList> chapterList = listEntity.getSourceExtentInfo().getChapterDTOList();
            if (!ListUtils2.isEmpty(chapterList)) {
                for (int i = 0; i < chapterList.size(); i++) {
                    if (chapterList.get(i) != null) {
                        if (chapterList.get(i).isExpandStatus()) {
                            page = i;
                            break;
                        }
                    }
                }
            }
        }

        return page;
    }

    @Override
    public List<SelfLearningResourceInfo> getResourceInfos(int page) {
        // Builds rows for chapter index page, each section row followed directly by its subject
        // rows; sections A with subjects a1, a2 and B with b1 give A, a1, a2, B, b1, and
        // subjectList becomes a1, a2, b1.
        List<SelfLearningResourceInfo> items = new ArrayList<>();

        if (subjectList != null) {
            subjectList.clear();
        }

        if (listEntity != null && listEntity.getSourceExtentInfo() != null) {
            List<ChapterDTOList> chapterList = listEntity.getSourceExtentInfo().getChapterDTOList();

            // An index at or past the chapter count, or a null chapter, yields an empty list with
            // subjectList already cleared.
            if (!ListUtils2.isEmpty(chapterList) && page < listEntity.getSourceExtentInfo().getChapterDTOList().size() && chapterList.get(page) != null) {

                for (LmsResourcesSection section : chapterList.get(page).getLmsResourcesSectionList()) {
                    SelfLearningResourceInfo sectionInfo = new SelfLearningResourceInfo(SelfLearningResourceInfo.ResourceType.SECTION);
                    sectionInfo.setLmsResourcesSection(section);
                    items.add(sectionInfo);

                    if (subjectList == null) {
                        subjectList = new ArrayList<>();
                    }

                    subjectList.addAll(section.getLmsResourcesSubjectList());

                    for (LmsResourcesSubject subject : section.getLmsResourcesSubjectList()) {
                        SelfLearningResourceInfo subjectInfo = new SelfLearningResourceInfo(SelfLearningResourceInfo.ResourceType.SUBJECT);
                        subjectInfo.setLmsResourcesSubject(subject);
                        items.add(subjectInfo);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Same flattening as getResourceInfos, but picks the chapter by code; only the first chapter
     * whose code matches is used, and an unmatched code returns an empty list with subjectList
     * cleared.
     */
    public List<SelfLearningResourceInfo> getSectionsForChapter(String code) {
        List<SelfLearningResourceInfo> items = new ArrayList<>();

        if (subjectList != null) {
            subjectList.clear();
        }

        if (listEntity != null && listEntity.getSourceExtentInfo() != null) {
            List<ChapterDTOList> chapterList = listEntity.getSourceExtentInfo().getChapterDTOList();

            if (!ListUtils2.isEmpty(chapterList)) {
                for (ChapterDTOList chapterDTOList : chapterList) {
                    if (TextUtils.equals(code, chapterDTOList.getCode())) {
                        for (LmsResourcesSection section : chapterDTOList.getLmsResourcesSectionList()) {
                            SelfLearningResourceInfo sectionInfo = new SelfLearningResourceInfo(SelfLearningResourceInfo.ResourceType.SECTION);
                            sectionInfo.setLmsResourcesSection(section);
                            items.add(sectionInfo);

                            if (subjectList == null) {
                                subjectList = new ArrayList<>();
                            }

                            subjectList.addAll(section.getLmsResourcesSubjectList());

                            for (LmsResourcesSubject subject : section.getLmsResourcesSubjectList()) {
                                SelfLearningResourceInfo subjectInfo = new SelfLearningResourceInfo(SelfLearningResourceInfo.ResourceType.SUBJECT);
                                subjectInfo.setLmsResourcesSubject(subject);
                                items.add(subjectInfo);
                            }
                        }

                        break;
                    }
                }

            }
        }

        return items;
    }

    @Override
    public void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> list) {
        // Results arriving after the view detached are dropped, since the presenter keeps no copy
        // of them.
        if (isViewAttached()) {
            getView().getHotVideoFinish(list);
        }
    }

    @Override
    public void getDefaultStageSuccess(String defaultStageCode) {
        if (isViewAttached()) {
            getView().getDefaultStageSuccess(defaultStageCode);
        }
    }

    @Override
    public void getDefaultStageFail(int errorCode, String errorMessage) {
        if (isViewAttached()) {
            getView().getDefaultStageFail(errorCode, errorMessage);
        }
    }

    @Override
    public void loadTreeCover(String stageCode, String gradeCode, String teachingMaterialCode) {
        if (isViewAttached()) {
            // The model is asked for the press list; only a success flag comes back, through
            // getPressListSuccess.
            model.getPressList(stageCode, gradeCode, teachingMaterialCode);
        }
    }

    @Override
    public void getPressListSuccess(boolean success) {
        if (isViewAttached()) {
            getView().getPressListSuccess(success);
        }
    }

    @Override
    public List<LmsResourcesSubject> getSubjects() {
        return subjectList;
    }
}
