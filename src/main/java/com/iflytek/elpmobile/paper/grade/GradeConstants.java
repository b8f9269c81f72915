/*
 * Holds a shared key string, an empty-string constant and a float score multiplier.
 */
package com.iflytek.elpmobile.paper.grade;

public class GradeConstants
{
	public static final String SUBJECT_INFO_KEY = "subject_infor";
	
	//空字符串
	public static final String EMPTY_STRING = "";

	//分数倍率
	public static final float SCORE_RATIO = 1.1f;
}
