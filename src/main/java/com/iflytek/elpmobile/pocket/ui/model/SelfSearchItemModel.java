/*
 * Search-result item that keeps chapter, knowledge and section ids in its own private fields. Its
 * overridden getters and setters from LmsResourcesModel read and write only these fields, so each
 * id stays null until set here.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class SelfSearchItemModel extends LmsResourcesModel{

    private String chapterId;
    private String knowledgeId;
    private String sectionId;

    @Override
    public String getChapterId() {
        return chapterId;
    }

    @Override
    public String getKnowledgeId() {
        return knowledgeId;
    }

    @Override
    public String getSectionId() {
        return sectionId;
    }

    @Override
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    @Override
    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

}
