/*
 * Holds the grade, subject, year, city and region chosen to filter learning resources. Each setter
 * except setRegion stores the new value and returns true only when it differs from the old one;
 * both null counts as no change, and null to a value counts as a change. Region is stored without
 * any comparison.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class ResourceFilter {
    private GradeBean grade;
    private SubjectBean subject;
    private YearBean year;
    private AreaInfo city;
    private AreaInfo region;

    public AreaInfo getCity() {
        return city;
    }

    public GradeBean getGrade() {
        return grade;
    }

    public AreaInfo getRegion(){
        return region;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public YearBean getYear() {
        return year;
    }

    /**
     * City change is judged by AreaInfo.equlaCity, not equals, so any fields that method ignores
     * never count as a change.
     */
    public boolean setCity(AreaInfo city) {
        boolean isChange = true;
        if (this.city == null){
            isChange = city != null;
        }else {
            isChange = !this.city.equlaCity(city);
        }
        this.city = city;
        return isChange;
    }

    public boolean setGrade(GradeBean grade) {
        boolean isChange = true;
        if (this.grade == null){
            isChange = grade != null;
        }else {
            isChange = !this.grade.equals(grade);
        }
        this.grade = grade;
        return isChange;
    }

    /**
     * Unlike the other setters, this reports nothing, so a caller cannot tell whether the region
     * changed.
     */
    public void setRegion(AreaInfo region) {
        this.region = region;
    }

    /**
     * Gives the same results as the other setters by a different route: a non-null old subject is
     * compared with equals, two nulls give false, and null to a subject keeps the initial true.
     */
    public boolean setSubject(SubjectBean subject) {
        boolean isChange = true;
        if (this.subject != null){
            isChange = !this.subject.equals(subject);
        }else if (subject == null){
            isChange = false;
        }
        this.subject = subject;
        return isChange;
    }

    public boolean setYear(YearBean year) {
        boolean isChange = true;
        if (this.year == null){
            isChange = year != null;
        }else {
            isChange = !this.year.equals(year);
        }
        this.year = year;
        return isChange;
    }
}
