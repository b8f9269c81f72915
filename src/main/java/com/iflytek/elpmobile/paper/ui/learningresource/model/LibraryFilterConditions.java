/*
 * Gathers the option lists for the paper-library filters: provinces, city lists grouped in a map
 * by a string key, grades, paper types and years, plus a current-grade value. It only stores and
 * returns these references, and callers fill them through the setters.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class LibraryFilterConditions implements Serializable {
	
	/**
	 * This map is the only collection created up front; the lists stay null until set. Getters
	 * return the stored objects themselves, not copies.
	 */
	private HashMap<String, ArrayList<AreaInfo>> cityMap = new HashMap<String, ArrayList<AreaInfo>>();
	
	private SubjectBean currentGrade;
	
	/**
	 * The Expose flags keep gradeList out of both reading and writing, but only in a Gson instance
	 * built to honour Expose annotations.
	 */
	@Expose(deserialize = false, serialize = false)
	private ArrayList<GradeBean> gradeList;
	
	private ArrayList<PaperType> paperTypeList;
	
	private ArrayList<AreaInfo> provinceList;
	
	private ArrayList<YearBean> yearList;
	
	public HashMap<String, ArrayList<AreaInfo>> getCityMap() {
		return cityMap;
	}

	public SubjectBean getCurrentGrade() {
		return currentGrade;
	}

	public ArrayList<GradeBean> getGradeList() {
		return gradeList;
	}

	public ArrayList<PaperType> getPaperTypeList() {
		return paperTypeList;
	}

	public ArrayList<AreaInfo> getProvinceList() {
		return provinceList;
	}

	public ArrayList<YearBean> getYearList() {
		return yearList;
	}

	public void setCityMap(HashMap<String, ArrayList<AreaInfo>> cityMap) {
		this.cityMap = cityMap;
	}

	public void setCurrentGrade(SubjectBean currentGrade) {
		this.currentGrade = currentGrade;
	}

	public void setGradeList(ArrayList<GradeBean> gradeList) {
		this.gradeList = gradeList;
	}

	public void setPaperTypeList(ArrayList<PaperType> paperTypeList) {
		this.paperTypeList = paperTypeList;
	}

	public void setProvinceList(ArrayList<AreaInfo> provinceList) {
		this.provinceList = provinceList;
	}

	public void setYearList(ArrayList<YearBean> yearList) {
		this.yearList = yearList;
	}
}
