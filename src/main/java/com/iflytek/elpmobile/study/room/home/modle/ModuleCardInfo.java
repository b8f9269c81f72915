/*
 * Serializable bag of fields describing one card on a home module. It holds display titles,
 * subject and grade labels, a navigation int, a group of key_ prefixed identifiers, user details,
 * provider type and subject, a package name and a list of passed-through strings. There is no
 * logic: every field has its own accessor pair, and no field is derived from or checked against
 * another. Java serialization records field names, so renaming a field changes the serialized
 * form.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.io.Serializable;
import java.util.List;

/**
 *  卡片信息
 */
public class ModuleCardInfo implements Serializable{
    private String type;
    private String title;
    private String moduleTitle;
    private String subject;
        /**
         * This is an int, so it reads 0 when never set; a caller cannot tell an unset value from
         * an explicit 0.
         */
        private int page_navigate;
    private String key_id;
    private String key_index;
    private String key_grade;
    private String key_type;
    private String key_subject;
    private String key_pid;
    private String userName;
    private String subjectName;
    /**
     * Same as page_navigate: an int that defaults to 0 when absent.
     */
    private int gender;
    private String gradeName;
    private String className;
    private String projectId;
    private String appoint_period_name;
    private String appoint_grade_name;
    private String appoint_subject_name;
    private String learnStage;
    private String pkgName;
    /**
     * The list is stored and returned as the same reference, and it is null until set.
     */
    private List<String> transParams;
    /**
     * Defaults to false, so the menu stays off unless set.
     */
    private boolean showMenu;
    private String providerType;
    private String providerSubject;
    /**
     * grade, gradeName, key_grade and appoint_grade_name are separate fields, and setting one
     * never fills another.
     */
    private String grade;


    public String getAppoint_grade_name() {
        return appoint_grade_name;
    }

    public String getAppoint_period_name() {
        return appoint_period_name;
    }

    public String getAppoint_subject_name() {
        return appoint_subject_name;
    }

    public String getClassName() {
        return className;
    }

    public int getGender() {
        return gender;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getKey_grade() {
        return key_grade;
    }

    public String getKey_id() {
        return key_id;
    }

    public String getKey_index() {
        return key_index;
    }

    public String getKey_pid() {
        return key_pid;
    }

    public String getKey_subject() {
        return key_subject;
    }

    public String getKey_type() {
        return key_type;
    }

    public String getLearnStage() {
        return learnStage;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    /**
     * Returns 0 for a card whose navigation value was never set.
     */
    public int getPage_navigate() {
        return page_navigate;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProviderSubject() {
        return providerSubject;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTransParams() {
        return transParams;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The boolean getter uses the is prefix, matching the showMenu field.
     */
    public boolean isShowMenu() {
        return showMenu;
    }

    public void setAppoint_grade_name(String appoint_grade_name) {
        this.appoint_grade_name = appoint_grade_name;
    }

    public void setAppoint_period_name(String appoint_period_name) {
        this.appoint_period_name = appoint_period_name;
    }

    public void setAppoint_subject_name(String appoint_subject_name) {
        this.appoint_subject_name = appoint_subject_name;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setKey_grade(String key_grade) {
        this.key_grade = key_grade;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public void setKey_index(String key_index) {
        this.key_index = key_index;
    }

    public void setKey_pid(String key_pid) {
        this.key_pid = key_pid;
    }

    public void setKey_subject(String key_subject) {
        this.key_subject = key_subject;
    }

    public void setKey_type(String key_type) {
        this.key_type = key_type;
    }

    public void setLearnStage(String learnStage) {
        this.learnStage = learnStage;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    /**
     * The value is stored as given, and no range is enforced.
     */
    public void setPage_navigate(int page_navigate) {
        this.page_navigate = page_navigate;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProviderSubject(String providerSubject) {
        this.providerSubject = providerSubject;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This keeps the caller's list rather than a copy, so later changes the caller makes to that
     * list show up here.
     */
    public void setTransParams(List<String> transParams) {
        this.transParams = transParams;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
