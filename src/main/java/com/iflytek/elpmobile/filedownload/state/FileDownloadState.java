/*
 * Maps a stored integer back to a download state by comparing it with each constant's ordinal.
 */
package com.iflytek.elpmobile.filedownload.state;

public class FileDownloadState {

	public enum state{
		// init id is 0
		// down id is 1
		// success is 2
		// failed is 3
		init,downloading,success,failed,pause;
	}
	
	/**
	 * Ordinals run from init 0 to pause 4; any other value, such as 7 or -1, falls back to init.
	 */
	public static state fromOrdinal(int nOrdinal){
		if(nOrdinal==state.init.ordinal()){
			return state.init;
		}else if(nOrdinal==state.downloading.ordinal()){
			return state.downloading;
		}else if(nOrdinal== state.success.ordinal()){
			return state.success;
		}else  if(nOrdinal == state.pause.ordinal()){
			return state.pause;
		}else if(nOrdinal == state.failed.ordinal()){
			return state.failed;
		}else{
			return state.init;
		}
	}
}
