/*
 * One list item that carries a section resource, a subject resource or both, tagged by a
 * ResourceType so that a multi-type adapter can pick its layout from getItemType. The type is
 * fixed in the constructor, while the section and subject payloads are set separately and either
 * may stay null.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSection;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;

import java.io.Serializable;

public class SelfLearningResourceInfo implements MultiItemEntity, Serializable {

    private LmsResourcesSection lmsResourcesSection;
    private LmsResourcesSubject lmsResourcesSubject;
    private ResourceType resourceType;

    /**
     * The type must not be null, because getItemType dereferences it and a null type would fail
     * there with a NullPointerException.
     */
    public SelfLearningResourceInfo(ResourceType type) {
        resourceType = type;
    }

    @Override
    public int getItemType() {
        // Returns the int code of the constant: SECTION gives 0 and SUBJECT gives 1.
        return resourceType.getType();
    }

    public LmsResourcesSection getLmsResourcesSection() {
        return lmsResourcesSection;
    }

    public LmsResourcesSubject getLmsResourcesSubject() {
        return lmsResourcesSubject;
    }

    public void setLmsResourcesSection(LmsResourcesSection lmsResourcesSection) {
        this.lmsResourcesSection = lmsResourcesSection;
    }

    public void setLmsResourcesSubject(LmsResourcesSubject lmsResourcesSubject) {
        this.lmsResourcesSubject = lmsResourcesSubject;
    }

    public enum ResourceType {
        SECTION(0),
        SUBJECT(1);

        private int type;

        ResourceType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
