/*
 * Plain holder pairing status and timing integers with a RecordClassBaseActionInfo event. It does
 * not implement Serializable.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public class LightMSCInfo {
	
	public int 						answerStatus;
	
	public int						pushTime;
	
	public int 						publishStatus;
	
	public String 					serialNumber;
	
	public int                      publishedSecs;

	public RecordClassBaseActionInfo info;
	
}
